package com.obralio.exoplayer.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.obralio.exoplayer.activity.MainActivityPlayer;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.MainActivityPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutSimCountryOpensOfflineSection() throws Exception {
        assertEquals(MainActivityPlayer.class.getName(), TestApp.route().getComponent().getClassName());
    }

    @Test
    public void simCountryOnCachedAllowAllListOpensOnlineSectionWithFiveTabs() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        TabLayout tabs = play.findViewById(R.id.tabs);
        Context context = play;
        assertEquals(5, tabs.getTabCount());
        assertEquals(context.getString(R.string.search), tabs.getTabAt(0).getText());
        assertEquals(context.getString(R.string.playlist), tabs.getTabAt(4).getText());
    }
}
