/*
 * Wraps android.util.Log under the one "BINGNIAO" tag, and each level writes only while logging is
 * enabled.
 */
package com.jaltano.sdk.union.common;

/**
 * The SDK's log: android.util.Log under one tag, silent while disabled.
 */
public class Log {
    private static final String TAG = "BINGNIAO";
    /**
     * Starts false, so every message before enableLog is dropped; the flag is a plain static with
     * no synchronization.
     */
    private static boolean enabled = false;

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static void i(String msg) {
        if (enabled) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (enabled) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (enabled) {
            android.util.Log.e(TAG, msg);
        }
    }
}
