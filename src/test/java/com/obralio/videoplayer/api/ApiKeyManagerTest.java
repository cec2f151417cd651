/*
 * Tests of how ApiKeyManager picks a key: a fresh install falls back to a key of the list when the
 * remote refresh fails, and within a day of the last refresh the cached key, or failing that a
 * list key, is used at once with no remote call. The listener records onKeyReady in a one-element
 * array that each test reads and resets.
 */
package com.obralio.videoplayer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import com.common.core.utils.Preferences;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.DraggableViewControllerTest;
import com.obralio.videoplayer.activity.MainActivityPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ApiKeyManagerTest {
    private final boolean[] ready = new boolean[1];
    private final ApiKeyManager.KeyLoadListener listener = new ApiKeyManager.KeyLoadListener() {
        @Override
        public void onKeyReady() {
            ready[0] = true;
        }
    };

    /** A fresh install: no key manager yet in this process. */
    @Before
    public void freshProcess() throws Exception {
        // Clearing the private static instance by reflection makes getInstance build a new
        // manager, so each test begins without one.
        Field instance = ApiKeyManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void freshInstallFallsBackToAKeyOfTheListThenBuildsTabsAndPlayer() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        String key = Preferences.getInstance().getString("KEY_APP_API_KEY");
        // The key must be YOUR_YOUTUBE_API_KEY_ followed by one digit from 1 to 9.
        assertTrue(key, key.matches("YOUR_YOUTUBE_API_KEY_[1-9]"));
        assertEquals(key, ApiKeyManager.getInstance().getApiKey());
        // the failed refresh leaves no time stamp, so the next start tries again
        assertEquals(0L, Preferences.getInstance().getLong("time_stamp"));
        assertNotNull(DraggableViewControllerTest.player(play));
    }

    @Test
    public void withinADayTheCachedKeyOrElseAListKeyIsUsedWithoutRemoteCall() {
        // DAY_IN_MILLIS minus 60000 puts the last refresh one minute short of a day ago, so it is
        // still within the window.
        Preferences.getInstance().putLong("time_stamp", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS + 60000);
        ApiKeyManager.getInstance().loadApiKey(listener);
        // ready is already true here, so the listener fired inside loadApiKey without any looper
        // idling.
        assertTrue(ready[0]);
        assertTrue(ApiKeyManager.getInstance().getApiKey().startsWith("YOUR_YOUTUBE_API_KEY_"));

        ready[0] = false;
        // Once a key is cached it is used in place of a list key.
        Preferences.getInstance().putString("KEY_APP_API_KEY", "cached-key");
        ApiKeyManager.getInstance().loadApiKey(listener);
        assertTrue(ready[0]);
        assertEquals("cached-key", ApiKeyManager.getInstance().getApiKey());
    }
}
