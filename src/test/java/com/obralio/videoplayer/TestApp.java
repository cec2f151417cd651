package com.obralio.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;

import com.common.core.utils.Preferences;
import com.obralio.exoplayer.helper.MainActivity;
import com.obralio.videoplayer.activity.MainActivityPlay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Test helpers: waiting for the app's background work, and starting it as a user does. */
public final class TestApp {

    private TestApp() {
    }

    /** Runs the main looper until the condition holds (background work posts to it); 5 s at most. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** Starts the launcher and returns the intent of the screen that its region check opens. */
    public static Intent route() throws Exception {
        final MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(launcher).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Opens the online section as the launcher does for a SIM country on a cached allow-all list,
     * with the stand-in server behind it, and waits for its five tabs.
     */
    public static MainActivityPlay openOnlineSection() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        Preferences.getInstance().putString("KEY_LIST_CODE", "{\"isAllowAll\":true}");

        Intent next = route();
        assertEquals(MainActivityPlay.class.getName(), next.getComponent().getClassName());
        MainActivityPlay play = Robolectric.buildActivity(MainActivityPlay.class, next).setup().get();
        final TabLayout tabs = play.findViewById(R.id.tabs);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 5;
            }
        });
        return play;
    }
}
