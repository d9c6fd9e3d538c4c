/*
 * A category tree in which every node has the same shape. Nesting in list can go to any depth, and
 * the list is null at a leaf when the JSON leaves it out.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.model.JsonBean;

import java.util.List;

/**
 * A deal category of the city, with its sub-categories.
 */
@JsonBean
public class Category {
    private long id;
    private String name;
    /**
     * Holds the sub-categories, using the same class as the parent.
     */
    private List<Category> list;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getList() {
        return list;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }
}
