/*
 * Shows or dismisses a dialog only while its host activity is still alive. This avoids using a
 * window that has already gone.
 */
package com.dormeno.semerkandkitaplik.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

public class DialogUtility {

    /**
     * The context must be an AppCompatActivity or the cast throws. A null context does nothing.
     */
    public static void showDialog(Context context, Dialog dialog) {
        if (context == null) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) context;

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). Older devices fall back to
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isDestroyed()) {
                dialog.show();
            }
        } else {
            if (!activity.isFinishing())
                dialog.show();
        }
    }

    public static void dismissDialog(Context context, Dialog dialog) {
        if (context == null) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isDestroyed()) {
                dialog.dismiss();
            }
        } else {
            if (!activity.isFinishing())
                dialog.dismiss();
        }
    }

}
