/*
 * Tests which screen TestApp.route() opens: MainActivityPlayer for the offline section, or
 * MainActivityPlay for the online one with its tabs. The choice depends on the SIM country, and on
 * the cached country list and its time stamp in Preferences. A check that fails falls back to
 * offline.
 */
package com.obralio.exoplayer.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;

import com.common.core.utils.Preferences;
import com.obralio.exoplayer.activity.MainActivityPlayer;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.MainActivityPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutSimCountryOpensOfflineSection() throws Exception {
        // No SIM country is set, so the offline screen opens.
        assertEquals(MainActivityPlayer.class.getName(), TestApp.route().getComponent().getClassName());
    }

    /**
     * openOnlineSection lands on MainActivityPlay, whose tab bar must start with search and end
     * with playlist.
     */
    @Test
    public void simCountryOnCachedAllowAllListOpensOnlineSectionWithFiveTabs() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        TabLayout tabs = play.findViewById(R.id.tabs);
        Context context = play;
        assertEquals(5, tabs.getTabCount());
        assertEquals(context.getString(R.string.search), tabs.getTabAt(0).getText());
        assertEquals(context.getString(R.string.playlist), tabs.getTabAt(4).getText());
    }

    @Test
    public void disallowArrayThenCachedCountryListDecideFreshOrWhenTheServerCannotBeReached() throws Exception {
        // "kp" goes offline even though the cached list allows every country, so it is refused
        // whatever the list says.
        assertEquals(MainActivityPlayer.class.getName(), routeWith("kp", "{\"isAllowAll\":true}", 0L));
        String list = "{\"isAllowAll\":false,\"countryList\":[\"vn\",\"us\"]}";
        // a stale time stamp makes the check ask its server, which it cannot reach here
        assertEquals(MainActivityPlay.class.getName(), routeWith("US", list, 0L));
        // "fr" is not in the list, so it goes offline whether the stamp is stale or fresh; with a
        // fresh stamp "vn" is found and goes online.
        assertEquals(MainActivityPlayer.class.getName(), routeWith("fr", list, 0L));
        assertEquals(MainActivityPlayer.class.getName(), routeWith("fr", list, System.currentTimeMillis()));
        assertEquals(MainActivityPlay.class.getName(), routeWith("vn", list, System.currentTimeMillis()));
    }

    @Test
    public void aRegionCheckThatFailsOpensTheOfflineSection() throws Exception {
        // a stored time stamp that is not a number makes the check throw
        Preferences.getInstance().putString("CTPERMISSION_HELPER_TIME_STAMP", "today");
        // A SIM country is set so that the offline result comes from the failing check, not from a
        // missing country.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        assertEquals(MainActivityPlayer.class.getName(), TestApp.route().getComponent().getClassName());
    }

    /**
     * Sets the SIM country, the cached list under KEY_LIST_CODE and its time stamp, then returns
     * the class name of the screen route() picks.
     */
    private static String routeWith(String simCountry, String cachedList, long listTimeStamp) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        Preferences.getInstance().putString("KEY_LIST_CODE", cachedList);
        Preferences.getInstance().putLong("CTPERMISSION_HELPER_TIME_STAMP", listTimeStamp);
        return TestApp.route().getComponent().getClassName();
    }
}
