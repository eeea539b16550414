/*
 * Passes the agreement layer's messages straight to the Android log at error or info level.
 */
package com.bradedex.demand.agreement.util;

import android.util.Log;

/**
 * The agreement layer's log.
 */
public final class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
