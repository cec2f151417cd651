package com.obralio.exoplayer.util;

import android.os.Build;

/**
 * API-level checks for the player screens.
 */
public final class ExoPlayerHelper {

    private ExoPlayerHelper() {
    }

    /**
     * True from KitKat (API 19) on; older releases need the ListView footer work-around.
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The sensor and reverse orientations exist from Gingerbread (API 9) on.
     */
    public static boolean supportsSensorOrientations() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * SCREEN_ORIENTATION_FULL_SENSOR exists from Gingerbread (API 9) on.
     */
    public static boolean supportsFullSensor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
