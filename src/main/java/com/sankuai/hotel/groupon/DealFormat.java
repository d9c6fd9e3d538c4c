/*
 * Parses a menu stored as a JSON array of arrays into one MenuBean, inserting a separator item
 * between groups. For example, [[a,b],[c]] becomes a, b, separator, c. Empty input, an empty array
 * or a JSONException gives null.
 */
package com.sankuai.hotel.groupon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sankuai.hotel.common.views.MenuBean;
import com.sankuai.hotel.common.views.MenuItemBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DealFormat {
	
	/**
	 * 按模式解析Menu
	 */
	public static MenuBean parseMenu(String strMenu) {
		MenuBean menuBean = null;
		if (TextUtils.isEmpty(strMenu)) {
			return menuBean;
		}

		try {
			JSONArray array = new JSONArray(strMenu);
			int n = array.length();
			if (n == 0) {
				return menuBean;
			}
			menuBean = new MenuBean();
			for (int i = 0; i < n; i++) {
				List<MenuItemBean> beans = JSON.parseArray(array.getString(i),
						MenuItemBean.class);
				menuBean.addMenuItems(beans);

				// No separator is added after the last group.
				if (i != n - 1) {
					MenuItemBean sepBean = new MenuItemBean();
					sepBean.setSep(true);
					menuBean.addMenuItem(sepBean);
				}
			}
		} catch (JSONException e) {
			menuBean = null;
		}
		return menuBean;
	}

}
