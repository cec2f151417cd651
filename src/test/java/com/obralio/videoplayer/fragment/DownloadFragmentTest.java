/*
 * Tests of DownloadFragment's list in MainActivityPlay: the order and pruning of stored rows, and
 * what tapping a row does. finished creates a file in the download folder and stores a status-3
 * row for it, while status-4 rows with an empty path are failed ones. Each test starts from an
 * empty table and waits for the exact row count it expects.
 */
package com.obralio.videoplayer.fragment;

import static com.obralio.videoplayer.manager.VideoDownloaderTest.dao;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.list;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.open;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.row;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.stored;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.text;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.model.VideoItem;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

    @Before
    public void noRows() {
        dao().deleteAll();
    }

    /** A finished download whose file is in the download folder; returns its path. */
    private static String finished(String id, long timeStamp) throws Exception {
        File file = new File(FileUtils.getDownloadDirectory(), id + ".mp4");
        assertTrue(file.createNewFile());
        // The stored path is returned so a test can compare it with what the player is given.
        return stored(id, 3, file.getPath(), timeStamp).getLocalPath();
    }

    private static RecyclerView downloads(MainActivityPlay play, final int rows) throws Exception {
        final RecyclerView downloads = list(play, DownloadFragment.class);
        until(() -> downloads.getAdapter().getItemCount() == rows);
        return downloads;
    }

    @Test
    public void listsRowsNewestFirstAndDropsFinishedRowsWhoseFileIsGone() throws Exception {
        // Time stamps 1, 3, 2: gone is newest but its file was never created, so it leaves both
        // list and table, and the rest sort newest first, failed (2) before old (1).
        finished("old", 1);
        stored("gone", 3, FileUtils.getDownloadDirectory() + "/gone.mp4", 3);
        stored("failed", 4, "", 2);
        RecyclerView downloads = downloads(open(false), 2);
        assertEquals("Video failed", text(row(downloads, 0), R.id.textView));
        assertEquals("Video old", text(row(downloads, 1), R.id.textView));
        assertNull(dao().load("gone"));
    }

    @Test
    public void tappingAFinishedRowHidesTheYouTubePlayerAndPlaysTheFile() throws Exception {
        String path = finished("done", 1);
        MainActivityPlay play = open(false);
        final RecyclerView hot = list(play, TopVideoFragment.class);
        // A Hot row is played first, so the YouTube panel is visible before the download row is
        // tapped.
        until(() -> hot.getAdapter().getItemCount() > 1);
        row(hot, 0).performClick();
        View player = play.findViewById(R.id.draggable_view);
        assertEquals(View.VISIBLE, player.getVisibility());

        row(downloads(play, 1), 0).performClick();
        // Tapping a finished row hides the panel and starts PlayerActivity with an exoplayer
        // VideoItem under KEY_VIDEO that carries the file's path.
        assertEquals(View.GONE, player.getVisibility());
        Intent intent = shadowOf(play).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, ((VideoItem) intent.getSerializableExtra("KEY_VIDEO")).getPath());
    }

    @Test
    public void tappingARowWithoutFileShowsCannotPlay() throws Exception {
        stored("failed", 4, "", 1);
        MainActivityPlay play = open(false);
        row(downloads(play, 1), 0).performClick();
        // A row without a file gives the cannot_play_this_video toast and starts no activity.
        assertEquals(play.getString(R.string.cannot_play_this_video), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(play).getNextStartedActivity());
    }
}
