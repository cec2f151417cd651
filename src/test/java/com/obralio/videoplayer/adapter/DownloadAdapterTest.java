/*
 * Tests of the download rows in DownloadFragment's list, using VideoDownloaderTest's helpers to
 * store DownloadVideo rows, open MainActivityPlay, pick row menu entries and wait for conditions.
 * Each test starts with an empty table, so downloads() can wait for exactly one row. One test
 * deletes a row through its menu and a confirmation dialog; the other sends DownloadBroadcaster
 * updates and reads the row's percent text and progress bar after each.
 */
package com.obralio.videoplayer.adapter;

import static com.obralio.videoplayer.manager.VideoDownloaderTest.choose;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.dao;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.list;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.open;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.row;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.stored;
import static com.obralio.videoplayer.manager.VideoDownloaderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.DownloadVideo;
import com.obralio.videoplayer.fragment.DownloadFragment;
import com.obralio.videoplayer.manager.DownloadBroadcaster;
import com.obralio.videoplayer.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdapterTest {

    @Before
    public void noRows() {
        // An empty table makes the exact row counts below hold.
        dao().deleteAll();
    }

    private static RecyclerView downloads() throws Exception {
        final RecyclerView downloads = list(open(false), DownloadFragment.class);
        // Waits for the single stored row to be listed.
        until(() -> downloads.getAdapter().getItemCount() == 1);
        return downloads;
    }

    @Test
    public void rowMenuDeleteAfterConfirmationRemovesTheRowAndItsFile() throws Exception {
        final File file = new File(FileUtils.getDownloadDirectory(), "done.mp4");
        assertTrue(file.createNewFile());
        // Status 3 with a real file; DownloadFragmentTest shows that such a row is listed only
        // while its file exists.
        stored("done", 3, file.getPath(), 1);
        final RecyclerView downloads = downloads();
        // Menu choice 1 opens the confirmation dialog; nothing is deleted before it is confirmed,
        // as the count of 1 below checks.
        choose(row(downloads, 0), 1);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog text ends with a line holding the row's title, Video followed by the id.
        assertTrue(dialog.getContentView().getText().toString().endsWith("\nVideo done"));
        assertEquals(1, dao().count());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting goes on after the click returns, so until waits for both the empty list and the
        // removed file.
        until(() -> downloads.getAdapter().getItemCount() == 0 && !file.exists());
        assertEquals(0, dao().count());
    }

    @Test
    public void rowsShowTheStatusThatBroadcastsBring() throws Exception {
        DownloadVideo video = stored("video", 4, "", 1);
        RecyclerView downloads = downloads();
        StringBuilder shown = new StringBuilder();
        // Statuses 1, 2, 4, 3 are sent with progress 42: 1 shows Loading… and a bar at 0, 2 shows
        // 42% with the bar at 42, 4 shows Failed in red with no bar, and 3 hides both.
        for (int status : new int[]{1, 2, 4, 3}) {
            DownloadBroadcaster.updateDownloadProgress(RuntimeEnvironment.getApplication(), video, 42, status);
            // The broadcast reaches the row only once the main looper runs.
            ShadowLooper.idleMainLooper();
            View row = row(downloads, 0);
            TextView text = row.findViewById(R.id.percentText);
            ProgressBar bar = row.findViewById(R.id.percentProgressBar);
            shown.append(status).append(':').append(text.getVisibility() == View.VISIBLE ? text.getText() : "")
                    .append(text.getCurrentTextColor() == Color.RED ? " red" : "")
                    .append(bar.getVisibility() == View.VISIBLE ? " bar " + bar.getProgress() : "").append("; ");
        }
        assertEquals("1:Loading… bar 0; 2:42% bar 42; 4:Failed red; 3:; ", shown.toString());

        // Status 6, sent through updateDownloadStatus, takes the row out of the list.
        DownloadBroadcaster.updateDownloadStatus(RuntimeEnvironment.getApplication(), video, 6);
        ShadowLooper.idleMainLooper();
        assertEquals(0, downloads.getAdapter().getItemCount());
    }
}
