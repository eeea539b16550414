package com.jk.inventory.utils;

import android.util.Log;

/**
 * The ad SDK's log; debug lines only while debug is on.
 */
public class LogUtils {
    private static final String TAG = "jkad";
    public static boolean debug;

    public static void d(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
