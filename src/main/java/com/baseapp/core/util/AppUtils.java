/*
 * Empties the app's cache directory by deleting each entry recursively, children before their
 * parent, since a directory is only removed once it is empty; the cache directory itself stays.
 */
package com.baseapp.core.util;

import android.content.Context;

import java.io.File;

public class AppUtils {

    /**
     * Deletes what the app holds in its cache directory.
     */
    public static void cleanUp(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
