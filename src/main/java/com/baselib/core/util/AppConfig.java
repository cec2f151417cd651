package com.baselib.core.util;

public class AppConfig {
    public static boolean loggingEnabled = true;

    /**
     * Base address (scheme://host:port) of the servers the app talks to, from the system property
     * "videoplayer.server"; unset, each caller keeps the address it names.
     */
    public static String serverUrl(String namedUrl) {
        return System.getProperty("videoplayer.server", namedUrl);
    }
}
