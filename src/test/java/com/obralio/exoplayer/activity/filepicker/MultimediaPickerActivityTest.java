/*
 * Tests the video file picker. One test walks from the offline screen's open-file button into
 * MultimediaPickerActivity, picks a clip, checks that PlayerActivity starts with its path, then
 * cancels. The other asks VideoFileAdapter directly which files get row type 11 and which are
 * shown.
 */
package com.obralio.exoplayer.activity.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nononsenseapps.filepicker.R;
import com.obralio.exoplayer.activity.MainActivityPlayer;
import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.model.VideoItem;
import com.obralio.videoplayer.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MultimediaPickerActivityTest {

    @Test
    public void offlineSectionOpensPickerWherePickingAVideoPlaysItAndCancelCloses() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Lays out external storage with a folder, a video with an upper-case extension and a text
        // file, and grants write access before the picker opens.
        assertTrue(new File(storage, "Movies").mkdirs());
        File clip = new File(storage, "Clip.MP4");
        assertTrue(clip.createNewFile());
        assertTrue(new File(storage, "notes.txt").createNewFile());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivityPlayer offline = Robolectric.buildActivity(MainActivityPlayer.class, TestApp.route()).setup().get();
        offline.findViewById(com.obralio.videoplayer.R.id.fab_open_file).performClick();
        // The picker is built from the exact intent the button started, so that intent's extras
        // reach it.
        Intent open = shadowOf(offline).getNextStartedActivity();
        MultimediaPickerActivity picker = Robolectric.buildActivity(MultimediaPickerActivity.class, open).setup().get();
        final RecyclerView list = picker.findViewById(android.R.id.list);
        // Rows load asynchronously, so the test polls until exactly three are attached; rows 1 and
        // 2 must then be the folder and the clip.
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        assertEquals("Movies", rowText(list, 1));
        assertEquals("Clip.MP4", rowText(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.nnf_button_ok).performClick();
        Intent play = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The expected path is made canonical too, since that is the form the picker hands over.
        assertEquals(clip.getCanonicalPath(), ((VideoItem) play.getSerializableExtra("KEY_VIDEO")).getPath());

        // Cancel is pressed on the same picker after OK and must still finish it.
        picker.findViewById(R.id.nnf_button_cancel).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void onlyFoldersAndFilesEndingInTheFiveVideoExtensionsShowWithThumbnailRows() {
        VideoFileAdapter picker = new VideoFileAdapter();
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        // Only File objects are made for these names, never files on disk. Each extension,
        // whatever its case, still gives type 11 and is visible.
        for (String name : new String[]{"a.avi", "b.FLV", "c.mkv", "d.Mp4", "e.webm"}) {
            assertEquals(name, 11, picker.getItemViewType(0, new File(folder, name)));
            assertTrue(name, picker.isItemVisible(new File(folder, name)));
        }
        // A folder named f.mp4 is shown but is not a type-11 row. g.mp4.txt and h.mov are not type
        // 11 either, and g.mp4.txt is hidden.
        assertTrue(new File(folder, "f.mp4").mkdir());
        for (String name : new String[]{"f.mp4", "g.mp4.txt", "h.mov"}) {
            assertNotEquals(name, 11, picker.getItemViewType(0, new File(folder, name)));
        }
        assertTrue(picker.isItemVisible(new File(folder, "f.mp4")));
        assertFalse(picker.isItemVisible(new File(folder, "g.mp4.txt")));
    }

    /**
     * Reads the text1 view of the row at an adapter position; the row must already be laid out, or
     * the view holder lookup returns null.
     */
    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(android.R.id.text1)).getText().toString();
    }
}
