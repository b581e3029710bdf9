/*
 * Stand-in for MaterialIconLib's MaterialDrawableBuilder, which no registry here serves: instead of
 * the icon font's glyph it builds a plain solid circle of action-bar size in the given colour.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class MaterialDrawableBuilder {

    /** Only the icons the app names. */
    public enum IconValue {
        NEW_BOX, STAR, SALE
    }

    private final Context context;
    private int color;
    private int size = -1;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue iconValue) {
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public MaterialDrawableBuilder setToActionbarSize() {
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }
}
