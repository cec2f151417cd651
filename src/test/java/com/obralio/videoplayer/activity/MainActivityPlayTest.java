/*
 * Tests of MainActivityPlay's ads and early back handling: a banner appears once the online
 * section is open, search submits show an interstitial on a counted cadence, and back pressed
 * before the API key has loaded finishes the activity.
 */
package com.obralio.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baselib.core.ads.InterstitialAd;
import com.common.core.utils.Preferences;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPlayTest {

    @Test
    public void bannerShowsAfterConfigAndInterstitialOnEveryFourthSearch() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        // The banner is found by InterstitialAd.BANNER_TAG inside adContainer.
        assertNotNull(play.findViewById(R.id.adContainer).findViewWithTag(InterstitialAd.BANNER_TAG));

        View submit = DraggableViewControllerTest.fragment(play, SearchFragment.class).getView().findViewById(R.id.search_submit);
        List<Integer> shownAt = new ArrayList<>();
        // Each submit compares the shown-dialog count with the count before it; ADS_COUNT ends at
        // 8, one per submit, and interstitials come at submits 3 and 7, four apart.
        for (int search = 1; search <= 8; search++) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            submit.performClick();
            if (ShadowDialog.getShownDialogs().size() > dialogs) shownAt.add(search);
        }
        assertEquals("[3, 7]", shownAt.toString());
        assertEquals(8, Preferences.getInstance().getInt("ADS_COUNT"));
    }

    @Test
    public void backBeforeTheApiKeyIsReadyClosesTheScreen() throws Exception {
        Preferences.getInstance().putLong("time_stamp", 0L); // the key is fetched in the background
        // the screen is up; the key's answer has not yet run on the main thread
        MainActivityPlay play = Robolectric.buildActivity(MainActivityPlay.class).create().start().resume().get();
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }
}
