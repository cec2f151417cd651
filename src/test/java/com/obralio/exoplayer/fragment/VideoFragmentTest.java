package com.obralio.exoplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.obralio.exoplayer.model.VideoItem2;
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

    private static final Uri FILES = MediaStore.Files.getContentUri("external");

    /** The device's media store: one table of files, queried as the app asks. */
    public static class FakeMediaStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, resolution TEXT, title TEXT, _data TEXT,"
                    + " _display_name TEXT, duration INTEGER, media_type INTEGER, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sortOrder) {
            return db.query("files", columns, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(FILES, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", "_id=?", new String[]{uri.getLastPathSegment()});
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
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            Cursor cursor = context.getContentResolver().query(FILES, new String[]{"_id"}, "_data=?", paths, null);
            cursor.moveToFirst();
            Uri uri = ContentUris.withAppendedId(FILES, cursor.getLong(0));
            cursor.close();
            callback.onScanCompleted(paths[0], uri);
        }
    }

    @Before
    public void setUpMediaStore() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Test
    public void listsDeviceVideosNewestFirstAndTapPlaysOne() throws Exception {
        grantReadPermission();
        addMedia("Old clip", "640x480", newFile("old.mp4"), 65000, 100, 3);
        File newer = newFile("new.mp4");
        addMedia("New clip", "1280x720", newer, 3723000, 200, 3);
        addMedia("A photo", null, newFile("photo.jpg"), 0, 300, 1);

        MainActivityPlayer screen = openOfflineSection();
        RecyclerView list = waitForRows(screen, 2);
        assertEquals("New clip|1280x720|1:02:03", rowText(list, 0));
        assertEquals("Old clip|640x480|01:05", rowText(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent played = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(newer.getPath(), ((VideoItem2) played.getSerializableExtra("KEY_VIDEO")).getPath());
    }

    @Test
    public void deniedReadPermissionShowsToast() throws Exception {
        MainActivityPlayer screen = openOfflineSection();
        answerPermissionRequest(screen, PackageManager.PERMISSION_DENIED);
        assertEquals(screen.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionLoadsEmptyTextAndPullToRefreshReloads() throws Exception {
        MainActivityPlayer screen = openOfflineSection();
        grantReadPermission();
        answerPermissionRequest(screen, PackageManager.PERMISSION_GRANTED);
        final View empty = screen.findViewById(R.id.emptyElement);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });

        addMedia("New clip", "1280x720", newFile("new.mp4"), 1000, 200, 3);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitForRows(screen, 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void rowMenuDeleteAfterConfirmationRemovesFileAndMediaRowThenReloads() throws Exception {
        grantReadPermission();
        addMedia("Old clip", "640x480", newFile("old.mp4"), 65000, 100, 3);
        File newer = newFile("new.mp4");
        addMedia("New clip", "1280x720", newer, 1000, 200, 3);
        MainActivityPlayer screen = openOfflineSection();
        RecyclerView list = waitForRows(screen, 2);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuBtn).performClick();
        ListView menu = findListView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        menu.performItemClick(null, 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        list = waitForRows(screen, 1);
        assertEquals("Old clip|640x480|01:05", rowText(list, 0));
        assertFalse(newer.exists());
        Cursor rows = screen.getContentResolver().query(FILES, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();
    }

    private static MainActivityPlayer openOfflineSection() throws Exception {
        Intent next = TestApp.route();
        assertEquals(MainActivityPlayer.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivityPlayer.class, next).setup().get();
    }

    private static void grantReadPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void answerPermissionRequest(MainActivityPlayer screen, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    private static File newFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        assertTrue(file.createNewFile());
        return file;
    }

    private static void addMedia(String title, String resolution, File file, int duration, long added, int type) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("resolution", resolution);
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("duration", duration);
        values.put("date_added", added);
        values.put("media_type", type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(FILES, values);
    }

    private static RecyclerView waitForRows(MainActivityPlayer screen, final int count) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        return list;
    }

    private static String rowText(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.song_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.song_artist)).getText() + "|"
                + ((TextView) row.findViewById(R.id.song_duration)).getText();
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findListView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
