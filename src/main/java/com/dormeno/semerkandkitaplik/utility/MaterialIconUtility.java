/*
 * Builds a Material icon drawable of a given icon and color, sized for the action bar, using the
 * application context.
 */
package com.dormeno.semerkandkitaplik.utility;

import android.graphics.drawable.Drawable;

import com.dormeno.semerkandkitaplik.App;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class MaterialIconUtility {

    public static Drawable getIcon(MaterialDrawableBuilder.IconValue iconValue, int color) {

        return MaterialDrawableBuilder.with(App.getContext())
                .setIcon(iconValue)
                .setColor(color)
                .setToActionbarSize().build();
    }
}
