package com.obralio.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.baselib.core.ads.InterstitialAd;
import com.common.core.utils.Preferences;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPlayTest {

    @Test
    public void bannerShowsAfterConfigAndInterstitialOnEveryFourthSearch() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        assertNotNull(play.findViewById(R.id.adContainer).findViewWithTag(InterstitialAd.BANNER_TAG));

        View submit = DraggableViewControllerTest.fragment(play, SearchFragment.class).getView().findViewById(R.id.search_submit);
        List<Integer> shownAt = new ArrayList<>();
        for (int search = 1; search <= 8; search++) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            submit.performClick();
            if (ShadowDialog.getShownDialogs().size() > dialogs) shownAt.add(search);
        }
        assertEquals("[3, 7]", shownAt.toString());
        assertEquals(8, Preferences.getInstance().getInt("ADS_COUNT"));
    }
}
