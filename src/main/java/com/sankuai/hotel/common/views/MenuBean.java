/*
 * Holds the ordered list of menu items that MenuView draws. The list starts empty, and
 * setMenuItems replaces it, so the add methods then write into the list that was passed in.
 */
package com.sankuai.hotel.common.views;

import java.util.ArrayList;
import java.util.List;

public class MenuBean {
	private List<MenuItemBean> menuItems = new ArrayList<MenuItemBean>();

	public List<MenuItemBean> getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(List<MenuItemBean> menuItems) {
		this.menuItems = menuItems;
	}
	
	public int getMenuItemCount() {
		return menuItems.size();
	}

	public MenuItemBean getMenuItem(int index) {
		return menuItems.get(index);
	}
	
	public void addMenuItem(MenuItemBean menuItem) {
		this.menuItems.add(menuItem);
	}
	
	public void addMenuItems(List<MenuItemBean> menuItems) {
		this.menuItems.addAll(menuItems);
	}

}
