/*
 * Immutable menu entry pairing a numeric id with its display name.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 菜单项
 */
public class IconItem {
    private final int id;
    private final String name;

    public IconItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
