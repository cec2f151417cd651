/*
 * Checks how ScreenOrientationHelper maps its codes: 101 and 102 pick the sensor landscape and
 * portrait modes, and 100 takes the orientation the display currently shows.
 */
package com.obralio.exoplayer.util;

import static android.content.pm.ActivityInfo.*;
import static android.view.Surface.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class ScreenOrientationHelperTest {

    @Test
    public void codesPickSensorModesAndOtherValuesTheCurrentOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenOrientationHelper helper = new ScreenOrientationHelper(activity);
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, helper.resolveOrientation(101));
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, helper.resolveOrientation(102));
        // Unlocking hands the orientation back to the full sensor.
        helper.unlockOrientation();
        assertEquals(SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());

        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // width, height, rotation, orientation: a phone is tall at rotation 0, a tablet wide
        int[][] cases = {
            {320, 480, ROTATION_0, SCREEN_ORIENTATION_PORTRAIT},
            {320, 480, ROTATION_180, SCREEN_ORIENTATION_REVERSE_PORTRAIT},
            {480, 320, ROTATION_90, SCREEN_ORIENTATION_LANDSCAPE},
            {480, 320, ROTATION_270, SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
            {480, 320, ROTATION_0, SCREEN_ORIENTATION_LANDSCAPE},
            {320, 480, ROTATION_90, SCREEN_ORIENTATION_PORTRAIT},
            {320, 480, ROTATION_270, SCREEN_ORIENTATION_REVERSE_PORTRAIT},
        };
        // Each case sets the fake display's size and rotation. The first four act as a device that
        // is tall at rotation 0, and the last three as one that is wide at rotation 0, where
        // rotation 90 means portrait and 270 reverse portrait.
        for (int[] c : cases) {
            display.setWidth(c[0]);
            display.setHeight(c[1]);
            display.setRotation(c[2]);
            // The message names a failing case as width x height @ rotation.
            assertEquals(c[0] + "x" + c[1] + "@" + c[2], c[3], helper.resolveOrientation(100));
        }
    }
}
