/*
 * Stand-in for Firebase Crash Reporting, Google's crash-report service, which cannot run here:
 * what the app reports is written to the log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }
}
