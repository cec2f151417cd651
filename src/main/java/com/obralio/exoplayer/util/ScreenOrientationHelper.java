/*
 * Holds the activity to its current screen orientation and later restores what was requested
 * before. lockOrientation saves the activity's requested orientation and then either uses
 * SCREEN_ORIENTATION_LOCKED on API 18 and up or, below that, lets resolveOrientation derive a
 * fixed orientation from the display size and rotation. unlockOrientation puts the saved value
 * back. Before any lock, that value is the sensor orientation computed in the constructor.
 * ExoPlayerHelper decides which sensor and reverse constants can be used on the device.
 */
package com.obralio.exoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenOrientationHelper {
    private Activity activity;
    private int orientation;

    public ScreenOrientationHelper(Activity activity) {
        this.activity = activity;
        // This value is what an unlock restores when no lock has happened yet.
        this.orientation = resolveOrientation(99);
    }

    public void lockOrientation() {
        // Saved before locking so an unlock returns to what was requested, not to the locked
        // value.
        orientation = activity.getRequestedOrientation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            // 100 matches no case, so it takes the default branch and yields the orientation the
            // display has now.
            activity.setRequestedOrientation(resolveOrientation(100));
        }
    }

    public void unlockOrientation() {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * 99 follows the sensor, 101 asks for landscape, 102 for portrait;
     * any other value keeps the orientation the display currently has.
     */
    public int resolveOrientation(int orientation) {
        int result;

        switch (orientation) {
            default:
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int rotation = getRotation();

                // Width and height follow the current rotation, so flipping at 90 or 270 reduces
                // this to the device's natural shape. For example, a phone held sideways at
                // ROTATION_90 reports a wide display, which is flipped to not wide and then gives
                // LANDSCAPE below.
                boolean displayWide = display.getWidth() > display.getHeight();
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    displayWide = !displayWide;
                }

                if (displayWide) {
                    // This branch covers devices whose natural shape is landscape: rotation 0 is
                    // landscape and 90 is portrait, and the reverse forms are used only when
                    // supported.
                    switch (rotation) {
                        case Surface.ROTATION_90:
                            result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case Surface.ROTATION_180:
                            result = ExoPlayerHelper.supportsSensorOrientations()
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        case Surface.ROTATION_270:
                            result = ExoPlayerHelper.supportsSensorOrientations()
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case Surface.ROTATION_0:
                        default:
                            result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                    }
                } else {
                    // This branch covers devices whose natural shape is portrait: rotation 0 is
                    // portrait, 90 landscape, 180 reverse portrait and 270 reverse landscape, with
                    // the plain forms as fallback.
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case Surface.ROTATION_180:
                            result = ExoPlayerHelper.supportsSensorOrientations()
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case Surface.ROTATION_270:
                            result = ExoPlayerHelper.supportsSensorOrientations()
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        case Surface.ROTATION_90:
                        default:
                            result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                    }
                }
                break;

            case 99:
                result = ExoPlayerHelper.supportsFullSensor()
                        ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;

            case 101:
                result = ExoPlayerHelper.supportsSensorOrientations()
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;

            case 102:
                result = ExoPlayerHelper.supportsSensorOrientations()
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }

        return result;
    }

    /**
     * Reads Display.getRotation by reflection and treats any failure as ROTATION_0. Before Froyo
     * it uses the older getOrientation instead.
     */
    private int getRotation() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                Method method = display.getClass().getDeclaredMethod("getRotation");
                return (Integer) method.invoke(display);
            } catch (Exception e) {
                return Surface.ROTATION_0;
            }
        } else {
            return display.getOrientation();
        }
    }
}
