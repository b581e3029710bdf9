/*
 * Holds one navigation drawer entry as a text label plus an optional icon. The label-only
 * constructor leaves iconValue null, so callers must handle a null icon.
 */
package com.dormeno.semerkandkitaplik;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class DrawerItem {
    private String label;
    private MaterialDrawableBuilder.IconValue iconValue;

    public DrawerItem(String label, MaterialDrawableBuilder.IconValue iconValue) {
        this.label = label;
        this.iconValue = iconValue;
    }

    public DrawerItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public MaterialDrawableBuilder.IconValue getIconValue() {
        return iconValue;
    }
}
