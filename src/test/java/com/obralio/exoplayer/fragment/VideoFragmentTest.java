/*
 * Tests the offline video list against an in-memory media store. FakeMediaStore is registered
 * under the "media" authority before each test, addMedia writes rows and empty files into it, and
 * ShadowMediaScanner answers scans from the same rows. Each test opens the offline screen, waits
 * for an exact row count and reads title, resolution and duration back from the rows. Together
 * they cover ordering and filtering, the answers to the read-permission request with
 * pull-to-refresh, and deleting through the row menu.
 */
package com.obralio.exoplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralio.exoplayer.activity.MainActivityPlayer;
import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.model.VideoItem;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoFragmentTest.ShadowMediaScanner.class)
public class VideoFragmentTest {

    /**
     * Content URI of the external files table; both the fake provider and the scanner shadow build
     * row URIs on it.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");

    /** The device's media store: one table of files. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
         * starts empty.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The columns have no declared types, so SQLite stores whatever the ContentValues
            // hold; only the column names matter.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, resolution, title, _data, _display_name,"
                    + " duration, media_type, date_added)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Ignores the URI; every query goes to the one table with the caller's selection,
            // arguments and sort order.
            return db.query("files", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns FILES with the new row id appended, as a real provider returns the inserted
            // row's URI.
            return ContentUris.withAppendedId(FILES, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes by the id at the end of the URI and ignores the selection, so a URI without
            // a row id removes nothing.
            return db.delete("files", "_id=" + ContentUris.parseId(uri), null);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The device's media scanner: hands back the media row of the scanned path. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Looks up the scanned path with the paths array as the selection arguments, so the
            // path must already have been added through addMedia.
            Cursor row = context.getContentResolver().query(FILES, new String[]{"_id"}, "_data=?", paths, null);
            row.moveToFirst();
            // Hands the row's content URI to the caller's listener, which therefore must not be
            // null.
            callback.onScanCompleted(paths[0], ContentUris.withAppendedId(FILES, row.getLong(0)));
            row.close();
        }
    }

    @Before
    public void setUpMediaStore() {
        // Puts the fake provider behind the "media" authority that MediaStore URIs use, before any
        // screen queries it.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Test
    public void listsDeviceVideosNewestFirstAndTapPlaysOne() throws Exception {
        grantRead();
        // The date_added values 100 and 200 set the order, and media_type 3 marks a video. The
        // photo has type 1 and is added last, yet must not appear, so two rows are expected.
        addMedia("Old clip", "640x480", "old.mp4", 65000, 100, 3);
        File newer = addMedia("New clip", "1280x720", "new.mp4", 3723000, 200, 3);
        addMedia("A photo", null, "photo.jpg", 0, 300, 1);

        MainActivityPlayer screen = openOfflineSection();
        RecyclerView list = waitForRows(screen, 2);
        // New clip comes first because its date_added is higher. 3723000 ms is 1 h 2 min 3 s and
        // shows as 1:02:03; 65000 ms has no hours and shows as 01:05, with the minutes padded.
        assertEquals("New clip|1280x720|1:02:03", rowText(list, 0));
        assertEquals("Old clip|640x480|01:05", rowText(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The player is started for a result, so its intent is taken from the for-result queue.
        Intent played = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(newer.getPath(), ((VideoItem) played.getSerializableExtra("KEY_VIDEO")).getPath());
    }

    @Test
    public void deniedShowsToastGrantedLoadsEmptyTextAndPullToRefreshReloads() throws Exception {
        // -1 is PERMISSION_DENIED and should raise the storage toast; 0 is PERMISSION_GRANTED.
        MainActivityPlayer screen = answerReadRequest(-1);
        assertEquals(screen.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());

        screen = answerReadRequest(0);
        // With permission granted and no media rows, loading ends with the empty view shown.
        final View empty = screen.findViewById(R.id.emptyElement);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });

        addMedia("New clip", "1280x720", "new.mp4", 1000, 200, 3);
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read by reflection and invoked as a pull would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.refreshLayout))).onRefresh();
        waitForRows(screen, 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void rowMenuDeleteAfterConfirmationRemovesFileAndMediaRowThenReloads() throws Exception {
        // the list reloads from the media store, without the deleted row
        grantRead();
        addMedia("Old clip", "640x480", "old.mp4", 65000, 100, 3);
        File newer = addMedia("New clip", "1280x720", "new.mp4", 1000, 200, 3);
        MainActivityPlayer screen = openOfflineSection();
        RecyclerView list = waitForRows(screen, 2);

        // Opens the row menu of the newest clip, picks the first item in the popup's list, then
        // confirms the dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuBtn).performClick();
        findListView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        list = waitForRows(screen, 1);
        assertEquals("Old clip|640x480|01:05", rowText(list, 0));
        assertFalse(newer.exists());
    }

    private static MainActivityPlayer openOfflineSection() throws Exception {
        return Robolectric.buildActivity(MainActivityPlayer.class, TestApp.route()).setup().get();
    }

    /**
     * Opens the screen, checks that its last permission request was for reading storage, and feeds
     * back the given result code.
     */
    private static MainActivityPlayer answerReadRequest(int result) throws Exception {
        MainActivityPlayer screen = openOfflineSection();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is recorded before the result is delivered, so any permission check the screen
        // makes then succeeds.
        if (result == 0) {
            grantRead();
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return screen;
    }

    private static void grantRead() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Creates an empty file in app storage and a media row that points at it. Duration is in
     * milliseconds, added sets the order, and type is the media_type code.
     */
    private static File addMedia(String title, String resolution, String name, int duration, int added, int type)
            throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), name);
        // The file is created so the delete test can check that it disappears.
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("resolution", resolution);
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("duration", duration);
        values.put("date_added", added);
        values.put("media_type", type);
        context.getContentResolver().insert(FILES, values);
        return file;
    }

    /**
     * Polls until the list has exactly count attached rows; any other count keeps it waiting.
     */
    private static RecyclerView waitForRows(MainActivityPlayer screen, final int count) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == count;
            }
        });
        return list;
    }

    /**
     * Joins a row's title, resolution and duration views with "|"; the song_artist view holds the
     * resolution here.
     */
    private static String rowText(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.song_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.song_artist)).getText() + "|"
                + ((TextView) row.findViewById(R.id.song_duration)).getText();
    }

    /**
     * Depth-first search for the first ListView in a view tree. The loop stops as soon as one is
     * found, and null comes back if there is none.
     */
    private static ListView findListView(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findListView(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
