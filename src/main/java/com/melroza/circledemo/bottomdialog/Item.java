/*
 * Immutable pair of a menu item id and its title, handed to BottomDialog's listener when that row
 * is clicked.
 */
package com.melroza.circledemo.bottomdialog;

/**
 * BottomDialog 的一项（来自菜单资源的 item）
 */
public class Item {
    private final int id;
    private final String title;

    public Item(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
