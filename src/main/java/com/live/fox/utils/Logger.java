/*
 * Passes errors straight to Log.e, with the throwable's stack trace.
 */
package com.live.fox.utils;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
