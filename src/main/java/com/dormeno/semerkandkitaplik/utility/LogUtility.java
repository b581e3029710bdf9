package com.dormeno.semerkandkitaplik.utility;

import android.util.Log;

public class LogUtility {

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    /**
     * Any message, an int too, is logged as its text.
     */
    public static void i(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }
}
