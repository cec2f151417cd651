/*
 * Starts video downloads and reports their state through local broadcasts. startDownload checks
 * storage permissions first: without them it only broadcasts a permission-request action,
 * otherwise it shows a toast and runs a VideoDownloader on a new thread. The update methods write
 * percent and status into the DownloadVideo and broadcast that entity as an extra under the update
 * action.
 */
package com.obralio.videoplayer.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.base.common.util.PermissionUtils;
import com.obralio.videoplayer.entity.DownloadVideo;
import com.obralio.videoplayer.entity.VideoItem;

public class DownloadBroadcaster {

    private static void requestStoragePermission(Context context) {
        Intent intent = new Intent("ACTION_REQUEST_STORAGE_PERMISSION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void startDownload(final Activity activity, DownloadVideo downloadVideo) {
        // Wraps the stored download entity in a VideoItem and goes through the same permission
        // check as a fresh request.
        startDownload(activity, new VideoItem(downloadVideo));
    }

    public static void startDownload(final Context context, final VideoItem item) {
        if (!PermissionUtils.hasPermissions(context, PermissionUtils.STORAGE_PERMISSIONS)) {
            DownloadBroadcaster.requestStoragePermission(context);
        } else {
            Toast.makeText(context, "Start download video " + item.getTitle(), Toast.LENGTH_SHORT).show();
            // A new thread per request keeps VideoDownloader's synchronous database reads and
            // writes off the caller's thread.
            Thread downloadExecutor = new Thread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloader downloader = new VideoDownloader(context);
                    downloader.startDownload(item);
                }
            });
            downloadExecutor.start();
        }
    }

    public static void updateDownloadStatus(Context context, DownloadVideo downloadVideo, int status) {
        // A status-only update resets percent to 0.
        updateDownloadProgress(context, downloadVideo, 0, status);
    }

    public static void updateDownloadProgress(Context context, DownloadVideo downloadVideo, int percent, int status) {
        // The caller's object is changed before it is sent, so the caller's copy and the broadcast
        // copy show the same percent and status.
        downloadVideo.setPercent(percent);
        downloadVideo.setDownloadStatus(status);
        Intent intent = new Intent("ACTION_UPDATE_DOWNLOAD_STATUS");
        intent.putExtra("KEY_DOWNLOAD_VIDEO", downloadVideo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
