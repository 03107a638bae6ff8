package com.meltavio.sdk.library.utils;

import android.util.Log;

/**
 * The SDK's log; the server's log switch turns it on or off.
 */
public class Logger {
    static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
