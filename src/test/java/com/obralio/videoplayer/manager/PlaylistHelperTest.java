/*
 * Tests adding a video to a playlist from the history row menu. The add dialog lists the stored
 * playlists followed by a New Playlist entry; choosing a playlist links the video to it, and
 * choosing New Playlist asks for a name, then creates that playlist and links the video to it.
 * Setup starts a fresh database holding one history video and one playlist named Favourites, opens
 * the online section, and waits for the single history row from which every dialog is opened.
 */
package com.obralio.videoplayer.manager;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.entity.DaoSession;
import com.obralio.videoplayer.entity.Playlist;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoPlaylist;
import com.obralio.videoplayer.entity.VideoPlaylistDao;
import com.obralio.videoplayer.fragment.HistoryFragment;
import com.obralio.videoplayer.fragment.HistoryFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlaylistHelperTest {

    private DaoSession db;
    private RecyclerView history;

    @Before
    public void openHistoryWithOneVideoAndOnePlaylist() throws Exception {
        // The database is replaced before the rows are inserted, so they land in this test's own
        // database.
        new HistoryFragmentTest().freshDatabase();
        db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession();
        db.getVideoItemDao().insert(new VideoItem("m0xVQzJXtw3", "Guitar lesson", null, null, "Channel", null, null, 0, 0, 0, 1));
        db.getPlaylistDao().insert(new Playlist(null, "Favourites"));
        history = HistoryFragmentTest.fragment(TestApp.openOnlineSection(), HistoryFragment.class)
                .getView().findViewById(R.id.recyclerView);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history list fills asynchronously, so row 0 must exist before its menu is
                // used.
                return history.getChildCount() == 1;
            }
        });
    }

    @Test
    public void addToChosenOrNewPlaylistFromHistoryRowMenu() throws Exception {
        MaterialDialog dialog = openAddDialog();
        // One stored playlist plus the New Playlist entry make two items, with the entry last.
        assertEquals(2, dialog.getRecyclerView().getAdapter().getItemCount());
        assertEquals("New Playlist", itemText(dialog, 1));
        choose(dialog, 0);
        assertEquals(1, links().size());
        // The link points at Favourites, the only playlist.
        assertEquals(db.getPlaylistDao().loadAll().get(0).getId().longValue(), links().get(0).getPlaylistId());

        choose(openAddDialog(), 1);
        // Choosing New Playlist opens a second dialog that asks for the name.
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Road trip");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return links().size() == 2;
            }
        });
        // Road trip is the second stored playlist, and the second link points to it.
        Playlist created = db.getPlaylistDao().loadAll().get(1);
        assertEquals("Road trip", created.getPlaylistName());
        assertEquals(created.getId().longValue(), links().get(1).getPlaylistId());
    }

    @Test
    public void choosingTheSamePlaylistTwiceLinksOnceAndBlankNewNameCreatesNothing() throws Exception {
        choose(openAddDialog(), 0);
        choose(openAddDialog(), 0);
        // Choosing Favourites again adds no second link.
        assertEquals(1, links().size());

        choose(openAddDialog(), 1);
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("  ");
        // A blank name creates no playlist and no link, so the count of 2 playlists below is
        // Favourites and Later.
        name.getActionButton(DialogAction.POSITIVE).performClick();
        choose(openAddDialog(), 1);
        name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Later");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return links().size() == 2;
            }
        });
        assertEquals(2, db.getPlaylistDao().count());
    }

    private MaterialDialog openAddDialog() {
        HistoryFragmentTest.chooseMenu(history.getChildAt(0).findViewById(R.id.popup_button), "Add to playlist");
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(MaterialDialog dialog, int position) {
        // Clicking the item selects it and the positive button confirms; idling then runs whatever
        // the confirm posted to the main looper.
        dialog.getRecyclerView().getChildAt(position).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String itemText(MaterialDialog dialog, int position) {
        return ((TextView) dialog.getRecyclerView().getChildAt(position).findViewById(R.id.md_title)).getText().toString();
    }

    private List<VideoPlaylist> links() {
        // Returns the links of the one history video, oldest first by id, so index 0 is the first
        // link made.
        return db.getVideoPlaylistDao().queryBuilder().where(VideoPlaylistDao.Properties.VideoId.eq("m0xVQzJXtw3"))
                .orderAsc(VideoPlaylistDao.Properties.Id).list();
    }
}
