/*
 * Four level methods map onto Log.d, Log.i, Log.w and Log.e; the flag is read on every call, so
 * changing AppConfig.loggingEnabled at runtime affects the very next message.
 */
package com.common.core.utils;

import android.util.Log;

import com.baselib.core.util.AppConfig;

/**
 * Log lines under one tag, written only while AppConfig.loggingEnabled is set.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void debug(String message) {
        if (AppConfig.loggingEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (AppConfig.loggingEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void warning(String message) {
        if (AppConfig.loggingEnabled) {
            Log.w(TAG, message);
        }
    }

    public static void error(String message) {
        if (AppConfig.loggingEnabled) {
            Log.e(TAG, message);
        }
    }
}
