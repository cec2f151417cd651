/*
 * Checks the playlist tab. It covers creating a playlist through the create dialog, opening one to
 * see and play its videos, removing a video, deleting a playlist together with its links, and the
 * rules for blank and padded names when creating or renaming. openPlaylistTab runs
 * HistoryFragmentTest.freshDatabase first, so each test starts on a new database, then stores the
 * activity, the playlist fragment and the DAO session in fields the helpers use. A video belongs
 * to a playlist through a VideoPlaylist row that holds the video id and the playlist id.
 */
package com.obralio.videoplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.entity.DaoSession;
import com.obralio.videoplayer.entity.VideoPlaylist;
import com.obralio.videoplayer.manager.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {

    private MainActivityPlay play;
    private PlaylistFragment playlists;
    private DaoSession db;

    @Before
    public void openPlaylistTab() throws Exception {
        // This must run before the activity opens, so that the manager the app sets up belongs to
        // this test.
        new HistoryFragmentTest().freshDatabase();
        play = TestApp.openOnlineSection();
        playlists = HistoryFragmentTest.fragment(play, PlaylistFragment.class);
        db = DatabaseManager.getInstance(play).getDaoSession();
    }

    @Test
    public void createOpenPlayRemoveAndDeletePlaylist() throws Exception {
        create("Guitar");
        // The one playlist just created supplies the id that the links below refer to.
        final long id = db.getPlaylistDao().loadAll().get(0).getId();
        db.getVideoPlaylistDao().insert(new VideoPlaylist(null, "m0xVQzJXtw3", id));
        db.getVideoPlaylistDao().insert(new VideoPlaylist(null, "OsrT5mH3DaW", id));
        // The links were written straight to the database, so the fragment is asked to reload
        // before its count text can read 2 videos.
        reload();
        waitForText(0, "2 videos");

        final MaterialDialog dialog = open(0);
        assertEquals("Guitar", dialog.getTitleView().getText().toString());
        RecyclerView videos = dialog.getRecyclerView();
        assertEquals(2, videos.getAdapter().getItemCount());
        // Tapping the second video plays it and closes the dialog.
        videos.getChildAt(1).performClick();
        assertEquals("OsrT5mH3DaW", HistoryFragmentTest.playingId(play));
        assertFalse(dialog.isShowing());

        final MaterialDialog again = open(0);
        // The remove button on the first video drops its link, and both the dialog list and the
        // row's count text follow.
        again.getRecyclerView().getChildAt(0).findViewById(R.id.removeBtn).performClick();
        assertEquals(1, again.getRecyclerView().getAdapter().getItemCount());
        // A single video reads in the singular, 1 video.
        waitForText(0, "1 video");
        // Only the link to the second video remains.
        assertEquals("OsrT5mH3DaW", db.getVideoPlaylistDao().loadAll().get(0).getVideoId());

        HistoryFragmentTest.chooseMenu(row(0).findViewById(R.id.popup_button), "Delete");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playlists.listView.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, db.getPlaylistDao().count());
        assertEquals(0, db.getVideoPlaylistDao().count());
    }

    @Test
    public void blankNameCreatesNothingAndAnEmptyPlaylistReads0Video() throws Exception {
        playlists.getView().findViewById(R.id.create_playlist).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("   ");
        // A name made only of spaces is refused, so the count of 1 below holds only the Jazz
        // playlist.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        create(" Jazz ");
        assertEquals(1, db.getPlaylistDao().count());
        // The name is stored trimmed.
        assertEquals("Jazz", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        // An empty playlist's count reads 0 video, in the singular.
        waitForText(0, "0 video");
    }

    @Test
    public void renameOkStaysDisabledUntilEditedAndBlankKeepsTheName() throws Exception {
        create("Jazz");
        HistoryFragmentTest.chooseMenu(row(0).findViewById(R.id.popup_button), "Rename");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.getCustomView().findViewById(R.id.create_playlist_editText);
        View ok = dialog.getActionButton(DialogAction.POSITIVE);
        assertEquals("Jazz", name.getText().toString());
        // OK starts disabled because the name has not changed, and it stays disabled for a blank
        // name, so the click below leaves the name Jazz.
        assertFalse(ok.isEnabled());
        name.setText("  ");
        assertFalse(ok.isEnabled());
        ok.performClick();
        assertEquals("Jazz", db.getPlaylistDao().loadAll().get(0).getPlaylistName());

        HistoryFragmentTest.chooseMenu(row(0).findViewById(R.id.popup_button), "Rename");
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        name = (EditText) dialog.getCustomView().findViewById(R.id.create_playlist_editText);
        name.setText(" Blues ");
        // A changed, non-blank name enables OK, and it is saved trimmed.
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Blues", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        // detachAll empties the DAO's identity scope, so loadAll builds entities from the stored
        // row instead of returning the one already in memory. This proves the rename reached the
        // database.
        db.getPlaylistDao().detachAll();
        assertEquals("Blues", db.getPlaylistDao().loadAll().get(0).getPlaylistName());
    }

    private void create(String name) throws Exception {
        // Recording the count before the click lets the wait detect exactly one new row, since the
        // save may land after the click returns.
        final int before = playlists.listView.getAdapter().getCount();
        playlists.getView().findViewById(R.id.create_playlist).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playlists.listView.getAdapter().getCount() == before + 1;
            }
        });
    }

    private MaterialDialog open(int position) throws Exception {
        // The dialog shown before the click is kept, so the wait only ends on a new dialog that is
        // showing, not on one left from an earlier open.
        final Object before = ShadowDialog.getLatestDialog();
        playlists.listView.performItemClick(row(position), position, position);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private View row(int position) {
        // Uses a child index, which equals the adapter position only while the list is scrolled to
        // its top.
        return playlists.listView.getChildAt(position);
    }

    private void waitForText(final int position, final String count) throws Exception {
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = row(position);
                // The row may not exist yet while the list fills in, hence the null check.
                return row != null && count.equals(((TextView) row.findViewById(R.id.number_of_video)).getText().toString());
            }
        });
    }

    private static void reload() {
        // Asks the playlist fragment, through the local broadcast manager, to read its playlists
        // again.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
    }
}
