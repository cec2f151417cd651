/*
 * Drives the history tab of the online section under Robolectric. It checks that played videos are
 * listed newest first, that a row's menu deletes one entry or, after a confirm dialog, clears them
 * all, and that stored history is cut to the 200 newest rows on load and then trimmed no more than
 * once a day. Before each test, freshDatabase swaps out the static DatabaseManager, so rows from
 * one test never reach the next. The static helpers fragment, chooseMenu, playingId, historyId and
 * waitForRows are also called by the playlist and playlist-helper tests, which run freshDatabase
 * themselves.
 */
package com.obralio.videoplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.core.utils.Preferences;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.adapter.HistoryAdapter;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoItemDao;
import com.obralio.videoplayer.manager.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /** Managers of earlier tests stay reachable: their finalize() would close the current one's database. */
    private static final List<Object> EARLIER = new ArrayList<>();

    /** Each test's app gets its own database: drops the static DatabaseManager of the last test. */
    @Before
    public void freshDatabase() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        EARLIER.add(instance.get(null));
        // With the field cleared, the getInstance calls made during the test set up a manager for
        // the current application and its database.
        instance.set(null, null);
    }

    @Test
    public void playedVideosShowNewestFirstAndRowMenuDeletesAndClears() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        final TopVideoFragment hot = fragment(play, TopVideoFragment.class);
        final HistoryFragment history = fragment(play, HistoryFragment.class);
        // The hot list loads asynchronously, so two child rows must exist before rows 0 and 1 are
        // tapped.
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hot.recyclerView.getChildCount() > 1;
            }
        });
        hot.recyclerView.getChildAt(0).performClick();
        // Each tap plays the row's video in the player fragment, and that id is what history must
        // then list.
        String first = playingId(play);
        waitForRows(history, 1);
        // The pause puts the second play's time stamp in a later millisecond, so the newest-first
        // order between the two plays is fixed.
        Thread.sleep(5);
        hot.recyclerView.getChildAt(1).performClick();
        String second = playingId(play);
        waitForRows(history, 2);
        // Newest first: the second play is row 0 and the first play is row 1.
        assertEquals(second, historyId(history, 0));
        assertEquals(first, historyId(history, 1));

        Thread.sleep(5);
        // Tapping the older history row plays it again, and history moves it to the top without
        // adding a third row, as the count of 2 below shows.
        history.recyclerView.getChildAt(1).performClick();
        assertEquals(first, playingId(play));
        final String replayed = first;
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replayed.equals(historyId(history, 0));
            }
        });
        assertEquals(2, history.recyclerView.getAdapter().getItemCount());

        // Delete on the top row, which is the replayed first video, removes it at once and leaves
        // only the second video.
        chooseMenu(history.recyclerView.getChildAt(0).findViewById(R.id.popup_button), "Delete");
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals(second, historyId(history, 0));

        // Clear all history only opens a confirm dialog, so the row stays until the dialog's
        // positive button is clicked.
        chooseMenu(history.recyclerView.getChildAt(0).findViewById(R.id.popup_button), "Clear all history");
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, history.recyclerView.getAdapter().getItemCount());
        // The list empties at once, while the database rows are polled until their count reaches
        // 0.
        final VideoItemDao dao = DatabaseManager.getInstance(play).getDaoSession().getVideoItemDao();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.count() == 0;
            }
        });
    }

    @Test
    public void moreThan200RowsShow200NewestAndAreTrimmedAtMostOnceADay() throws Exception {
        final VideoItemDao dao = DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .getDaoSession().getVideoItemDao();
        // Rows v0 to v349 get time stamps 1000 to 1349, so a higher index means a newer row.
        insertRows(dao, 0, 350);
        final HistoryFragment history = fragment(TestApp.openOnlineSection(), HistoryFragment.class);
        // The first load shows the 200 newest rows, v349 down to v150, and deletes the 150 older
        // ones from the database.
        waitForRows(history, 200);
        assertEquals("v349", historyId(history, 0));
        assertEquals("v150", historyId(history, 199));
        assertEquals(200, dao.count());
        assertNull(dao.load("v149"));

        // Fifty more rows make 250 stored. The reload still shows 200, but no trim runs because
        // the last one was under a day ago, so the stored count stays 250.
        insertRows(dao, 350, 50);
        reload();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "v399".equals(historyId(history, 0));
            }
        });
        assertEquals(200, history.recyclerView.getAdapter().getItemCount());
        assertEquals(250, dao.count());

        // Moving the delete_history time back a day and a second makes the next reload trim again:
        // 250 rows drop to the 200 newest, v200 to v399, so v199 is gone.
        Preferences.getInstance().putLong("delete_history",
                System.currentTimeMillis() - AlarmManager.INTERVAL_DAY - 1000);
        reload();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.count() == 200;
            }
        });
        assertNull(dao.load("v199"));
        assertNotNull(dao.load("v200"));
    }

    private static void insertRows(VideoItemDao dao, int from, int count) {
        for (int i = from; i < from + count; i++) {
            dao.insert(new VideoItem("v" + i, "Video " + i, null, null, "Channel", null, null, 0, 0, 0, 1000 + i));
        }
    }

    /**
     * Asks the history fragment, through the local broadcast manager, to read its rows again.
     */
    private static void reload() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("ACTION_RELOAD_HISTORY"));
    }

    static String historyId(HistoryFragment history, int row) {
        // Reads the id from the adapter's item at this adapter position rather than from a row
        // view.
        return ((HistoryAdapter) history.recyclerView.getAdapter()).getItem(row).getId();
    }

    static String playingId(MainActivityPlay play) {
        // Finds the player fragment by its container id and returns the id of the video its player
        // holds.
        return ((YouTubePlayerSupportFragment) play.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment)).getPlayer().getVideoId();
    }

    /** Taps the anchor of a row's popup menu, then the entry of that title in the popup list. */
    public static void chooseMenu(View anchor, String title) {
        anchor.performClick();
        // Idling the main looper lets the popup show before its window is looked up.
        ShadowLooper.idleMainLooper();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup's window is the latest one added, so the last window view holds its ListView.
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched on the adapter item's text, so title must equal the shown menu
            // text exactly.
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                // The click goes through the ListView's item listener at position i, with no row
                // view passed.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing entry fails the test instead of being skipped.
        throw new AssertionError("no menu entry " + title);
    }

    private static ListView findList(View view) {
        // Searches depth first and returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    public static <T extends Fragment> T fragment(MainActivityPlay play, Class<T> type) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the requested type in the activity's support fragment
            // manager.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type);
    }

    static void waitForRows(final HistoryFragment history, final int n) throws Exception {
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, so it keeps polling while the list holds more rows as
                // well as fewer.
                return history.recyclerView.getAdapter().getItemCount() == n;
            }
        });
    }
}
