/*
 * Writes every message to android.util.Log under the fixed tag ymnsdk, at info or debug level; the
 * tests count log lines by filtering on that tag.
 */
package com.renvanex.ymnsdk.util;

import android.util.Log;

/**
 * The framework's log: every message goes to android.util.Log under one tag.
 */
public class Logger {
    private static final String TAG = "ymnsdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
