/*
 * Checks which system UI flags FullscreenHelper.hideSystemUi sets on the decor view for each level
 * and option value.
 */
package com.obralio.exoplayer.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenHelperTest {

    @Test
    public void eachLevelAddsItsSystemUiFlagsAndOptionBit2MakesImmersiveSticky() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int dim = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        int status = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int nav = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // Levels build on each other: 0 only dims, 1 adds the status bar flags, 2 the navigation
        // flags, and 3 an immersive mode.
        assertEquals(dim, flags(activity, 0, 2));
        assertEquals(dim | status, flags(activity, 1, 2));
        assertEquals(dim | status | nav, flags(activity, 2, 2));
        assertEquals(dim | status | nav | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags(activity, 3, 2));
        // This call follows one that set IMMERSIVE_STICKY and expects it gone, so each call
        // replaces the whole flag set rather than adding to it.
        assertEquals(dim | status | nav | View.SYSTEM_UI_FLAG_IMMERSIVE, flags(activity, 3, 0));
    }

    private static int flags(Activity activity, int level, int options) {
        new FullscreenHelper(activity, level, options).hideSystemUi();
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }
}
