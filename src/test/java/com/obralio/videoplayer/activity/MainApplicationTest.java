/*
 * Checks that MainApplication.onCreate sets up image loading, file downloading, icon fonts,
 * VideoCache and Preferences, by resetting the library singletons and disabling the cache, then
 * calling onCreate again on the running application.
 */
package com.obralio.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.common.core.utils.Preferences;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.mikepenz.iconics.Iconics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obralio.videoplayer.data.VideoCache;
import com.obralio.videoplayer.entity.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void onCreateSetsUpLibrariesCacheAndPreferences() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // the libraries keep singletons across tests: clear them, then start the app's setup again
        ImageLoader.getInstance().destroy();
        // The cache is disabled first, so the save and read further down check the state onCreate
        // leaves it in.
        VideoCache.setEnabled(false);
        app.onCreate();

        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(app, FileDownloadHelper.getAppContext());
        // gmd is the icon font name that Iconics must find registered for the app.
        assertNotNull(Iconics.findFont(app, "gmd"));
        VideoCache.saveVideos(Collections.singletonList(new VideoItem()));
        assertEquals(1, VideoCache.getCachedVideos().size());
        Preferences.getInstance().putString("KEY_LIST_CODE", "{}");
        // A write through Preferences must be readable from the app's default shared preferences
        // under the same key.
        assertEquals("{}", PreferenceManager.getDefaultSharedPreferences(app).getString("KEY_LIST_CODE", null));
    }
}
