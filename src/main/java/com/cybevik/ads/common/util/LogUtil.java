/*
 * Debug logging: log uses the fixed tag Flute, while logTagged takes the caller's tag.
 */
package com.cybevik.ads.common.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Flute";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logTagged(String tag, String message) {
        Log.d(tag, message);
    }
}
