package com.baselib.core.util;

public class AppConfig {
    public static boolean loggingEnabled = true;
}
