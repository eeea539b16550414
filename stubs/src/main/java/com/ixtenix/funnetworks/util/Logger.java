package com.ixtenix.funnetworks.util;

import android.util.Log;

/**
 * Stand-in for the framework's logger, on android.util.Log.
 */
public class Logger {

    private static final String TAG = "Game";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
