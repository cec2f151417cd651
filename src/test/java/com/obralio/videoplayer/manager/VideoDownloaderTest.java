/*
 * Tests downloading videos. It covers the storage permission request when permission is missing, a
 * download from the hot videos row menu with its progress broadcasts and its row in the download
 * tab, and a download from the player's button. It also covers failures for an id the server does
 * not know and for a file path that cannot be written, refusal of a video whose record is in
 * status 0, 1 or 2, and the check that keeps file names inside the download folder. open prepares
 * the system side before each activity starts, and the receiver registered in hotVideos records
 * each status update as status/percent followed by a space.
 */
package com.obralio.videoplayer.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.base.common.util.PermissionUtils;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.StandInServer;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.entity.DownloadVideo;
import com.obralio.videoplayer.entity.DownloadVideoDao;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoItemDao;
import com.obralio.videoplayer.fragment.DownloadFragment;
import com.obralio.videoplayer.fragment.TopVideoFragment;
import com.obralio.videoplayer.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
    /** Hot videos row 2 of the stand-in data, and the file name its server gives. */
    public static final String PIE = "V097shZXGqa", PIE_FILE = "Grandmas_Apple_Pie_Recipe.mp4";

    /** The library's download service, made once: the library's singletons outlive a test. */
    private static IBinder downloadService;
    private final StringBuilder broadcasts = new StringBuilder();

    /**
     * Opens the online section, with or without storage permission. The system's part is done here:
     * binding the library's download service (Robolectric binds none) and free space on the device.
     */
    public static MainActivityPlay open(boolean permitted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (permitted) shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        if (downloadService == null) {
            downloadService = Robolectric.buildService(SeparateProcessService.class).create().get().onBind(new Intent());
        }
        // Every open registers the binder again for the service's component, so the library's
        // bindService calls receive it in each test's application.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class), downloadService);
        // Registers the download folder's file system with 100 blocks in total, 100 free and 100
        // available, so free space is not zero.
        ShadowStatFs.registerStats(FileUtils.getDownloadDirectory(), 100, 100, 100);
        return TestApp.openOnlineSection();
    }

    /** Waits as TestApp.waitUntil, letting the main looper's clock run (the library posts with delays). */
    public static void until(final Callable<Boolean> done) throws Exception {
        TestApp.waitUntil(() -> {
            // Each poll advances the main looper by 20 ms, so delayed posts become due while
            // waiting.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return done.call();
        });
    }

    public static RecyclerView list(MainActivityPlay play, Class<? extends Fragment> tab) {
        for (Fragment fragment : play.getSupportFragmentManager().getFragments()) {
            // Returns the tab's recyclerView from the first fragment of that type.
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError(tab);
    }

    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 creates view holders for the rows that fit, so
        // findViewHolderForAdapterPosition finds one for those positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the row's menu and picks its item at this index. */
    public static void choose(View row, int item) {
        row.findViewById(R.id.menuBtn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, item, 0);
    }

    /** The database manager outlives a test (a static singleton): each test starts with no rows. */
    @Before
    public void noRows() {
        // Only the DownloadVideo table is cleared.
        dao().deleteAll();
    }

    public static DownloadVideoDao dao() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getDownloadVideoDao();
    }

    public static DownloadVideo stored(String id, int status, String localPath, long timeStamp) {
        // The record gets the given id, status, local path and time stamp, while the other fields
        // hold fixed values.
        DownloadVideo video = new DownloadVideo(id, "Video " + id, "", "", "", status, 0, 0, "", localPath, timeStamp);
        dao().insert(video);
        return video;
    }

    private RecyclerView hotVideos(MainActivityPlay play) throws Exception {
        LocalBroadcastManager.getInstance(play).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each update appends status/percent and a space, so a whole run can be matched by
                // one regular expression.
                DownloadVideo video = (DownloadVideo) intent.getSerializableExtra("KEY_DOWNLOAD_VIDEO");
                broadcasts.append(video.getDownloadStatus()).append('/').append(video.getPercent()).append(' ');
            }
        }, new IntentFilter("ACTION_UPDATE_DOWNLOAD_STATUS"));
        final RecyclerView hot = list(play, TopVideoFragment.class);
        // Waiting for more than three items ensures row 2 exists.
        until(() -> hot.getAdapter().getItemCount() > 3);
        return hot;
    }

    private void awaitStatus(final String id, final int status) throws Exception {
        // Polls the stored record, which may not exist yet, until it reaches the status.
        until(() -> dao().load(id) != null && dao().load(id).getDownloadStatus() == status);
    }

    @Test
    public void withoutPermissionDownloadAsksForItAndTheGrantShowsTheFolder() throws Exception {
        MainActivityPlay play = open(false);
        // Item 0 of the row menu starts the download; without permission it requests the storage
        // permissions and stores no record.
        choose(row(hotVideos(play), 2), 0);
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(play).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(PermissionUtils.STORAGE_PERMISSIONS, asked);
        assertEquals(0, dao().count());

        shadowOf(play.getApplication()).grantPermissions(asked);
        // Both grant results are 0, PackageManager.PERMISSION_GRANTED. After the grant, a dialog
        // names the download folder on its last line.
        play.onRequestPermissionsResult(100, asked, new int[]{0, 0});
        String message = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(message, message.endsWith(":\n" + FileUtils.getDownloadDirectory()));
    }

    @Test
    public void hotRowMenuDownloadsTheFileWithProgressIntoTheFolderAndTheDownloadTab() throws Exception {
        MainActivityPlay play = open(true);
        choose(row(hotVideos(play), 2), 0);
        final RecyclerView downloads = list(play, DownloadFragment.class);
        // The download tab shows the record's row before the file is finished.
        until(() -> downloads.getAdapter().getItemCount() == 1);
        assertEquals("Grandma's Apple Pie Recipe", text(row(downloads, 0), R.id.textView));

        // Status 3 comes with the whole file, as long as the served sample, at its path in the
        // download folder.
        awaitStatus(PIE, 3);
        File file = new File(FileUtils.getDownloadDirectory(), PIE_FILE);
        assertEquals(file.getPath(), dao().load(PIE).getLocalPath());
        assertEquals(new File("stubs/server/sample.mp4").length(), file.length());
        // Expects two updates at 1/0, one at status 2 with a percent from 1 to 99, and a final
        // 3/100; the finished row then hides its percent text.
        assertTrue(broadcasts.toString(), broadcasts.toString().matches("1/0 1/0 2/[1-9][0-9]? 3/100 "));
        assertEquals(View.GONE, row(downloads, 0).findViewById(R.id.percentText).getVisibility());
    }

    @Test
    public void playerDownloadButtonDownloadsThePlayingVideo() throws Exception {
        MainActivityPlay play = open(true);
        final long tapped = System.currentTimeMillis();
        // Tapping the row plays the video, which writes its history record with a time stamp no
        // earlier than the tap.
        row(hotVideos(play), 2).performClick();
        final VideoItemDao history = DatabaseManager.getInstance(play).getDaoSession().getVideoItemDao();
        until(() -> history.load(PIE) != null && history.load(PIE).getTimeStamp() >= tapped);
        // Stores a status-4 record time-stamped one millisecond after the play, and the sleep lets
        // the player's download start later still.
        stored("downloadedAfterThePlay", 4, "", history.load(PIE).getTimeStamp() + 1);
        Thread.sleep(5);
        play.findViewById(R.id.btnDownload).performClick();
        awaitStatus(PIE, 3);
        assertTrue(new File(FileUtils.getDownloadDirectory(), PIE_FILE).exists());

        // Opening again lists both records from the database, with the player's download at row 0,
        // ahead of the record time-stamped just after the play.
        final RecyclerView reloaded = list(open(true), DownloadFragment.class);
        until(() -> reloaded.getAdapter().getItemCount() == 2);
        assertEquals("Grandma's Apple Pie Recipe", text(row(reloaded, 0), R.id.textView));
    }

    @Test
    public void retryOfAVideoTheServerDoesNotKnowEndsFailed() throws Exception {
        // A record in status 4 with an id the server does not know; item 0 of its row menu starts
        // it again.
        stored("unknownId00", 4, "", 1);
        MainActivityPlay play = open(true);
        hotVideos(play);
        final RecyclerView downloads = list(play, DownloadFragment.class);
        until(() -> downloads.getAdapter().getItemCount() == 1);
        choose(row(downloads, 0), 0);
        // both broadcasts carry the one record: the first may arrive after the failure changed it
        until(() -> broadcasts.toString().matches("[14]/0 4/0 "));
        // It ends in status 4 again and its row reads Failed.
        awaitStatus("unknownId00", 4);
        assertEquals("Failed", text(row(downloads, 0), R.id.percentText));
    }

    @Test
    public void aFileThatCannotBeWrittenEndsFailed() throws Exception {
        MainActivityPlay play = open(true);
        // A directory holding a file takes the download's file name, so the file cannot be created
        // at that path.
        File taken = new File(FileUtils.getDownloadDirectory(), PIE_FILE + "/taken");
        assertTrue(taken.getParentFile().mkdirs() && taken.createNewFile());
        choose(row(hotVideos(play), 2), 0);
        awaitStatus(PIE, 4);
        // The failed record keeps an empty local path.
        assertEquals("", dao().load(PIE).getLocalPath());
    }

    @Test
    public void aVideoStillDownloadingIsRefused() throws Exception {
        StandInServer.start(); // were it not refused, the download would ask the stand-in server
        // Statuses 0, 1 and 2 each get a fresh record with time stamp 5, and startDownload must
        // leave both status and time stamp unchanged.
        for (int status = 0; status <= 2; status++) {
            dao().deleteAll();
            stored(PIE, status, "", 5);
            VideoItem item = new VideoItem(new DownloadVideo(PIE, "", "", "", "", 0, 0, 0, "", "", 0));
            new VideoDownloader(RuntimeEnvironment.getApplication()).startDownload(item);
            // detachAll drops the cached entities, so load reads what the database holds.
            dao().detachAll();
            assertEquals(status, dao().load(PIE).getDownloadStatus());
            assertEquals(5, dao().load(PIE).getTimeStamp());
        }
    }

    @Test
    public void aFileNameMustStayInsideTheDownloadFolder() throws Exception {
        // A private static method, reached by reflection and invoked with a null receiver.
        Method inside = VideoDownloader.class.getDeclaredMethod("isInsideDirectory", String.class, String.class);
        inside.setAccessible(true);
        String folder = FileUtils.getDownloadDirectory();
        assertEquals(true, inside.invoke(null, folder, folder + File.separator + PIE_FILE));
        // Paths that leave the folder through .. count as outside, even after first descending
        // into a subfolder.
        assertEquals(false, inside.invoke(null, folder, folder + File.separator + "../x.mp4"));
        assertEquals(false, inside.invoke(null, folder, folder + File.separator + "a/../../x.mp4"));
        // A sibling folder whose name starts with the folder's name counts as outside, so a plain
        // string prefix does not pass.
        assertEquals(false, inside.invoke(null, folder, folder + "X" + File.separator + "x.mp4"));
        // The folder itself, given with a trailing separator, is not a file inside it.
        assertEquals(false, inside.invoke(null, folder, folder + File.separator));
    }
}
