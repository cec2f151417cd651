package com.obralio.exoplayer.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;

import com.common.core.utils.Preferences;
import com.obralio.exoplayer.activity.MainActivityPlayer;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.StandInServer;
import com.obralio.videoplayer.activity.MainActivityPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher and waits for the screen that its region check opens. */
    static Intent route() throws InterruptedException {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the launcher opened no screen");
    }

    @Test
    public void withoutSimCountryOpensOfflineSection() throws Exception {
        assertEquals(MainActivityPlayer.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void simCountryOnCachedAllowAllListOpensOnlineSectionWithFiveTabs() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        Preferences.getInstance().putString("KEY_LIST_CODE", "{\"isAllowAll\":true}");

        Intent next = route();
        assertEquals(MainActivityPlay.class.getName(), next.getComponent().getClassName());

        MainActivityPlay play = Robolectric.buildActivity(MainActivityPlay.class, next).setup().get();
        TabLayout tabs = play.findViewById(R.id.tabs);
        for (int i = 0; i < 200 && tabs.getTabCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, tabs.getTabCount());
        assertEquals(context.getString(R.string.search), tabs.getTabAt(0).getText());
        assertEquals(context.getString(R.string.playlist), tabs.getTabAt(4).getText());
    }
}
