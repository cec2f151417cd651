/*
 * Downloads a video file for a VideoItem in two network stages while keeping its DownloadVideo row
 * and broadcasts in step. startDownload refuses when canDownload finds a row still in status 0, 1
 * or 2. Otherwise it upserts the row with status 1 and asks a server for the file name and source
 * URL through OkHttp. On a successful JSON reply, downloadFile checks that the name stays inside
 * the download directory and hands the URL to FileDownloader, whose listener moves the row to
 * status 2, 3 or 4 and broadcasts each change. The downloadVideo field is shared by the HTTP and
 * download callbacks, so one instance serves one download.
 */
package com.obralio.videoplayer.manager;

import android.content.Context;
import android.util.Log;

import com.baselib.core.util.AppConfig;
import com.common.core.utils.Logger;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obralio.videoplayer.entity.DownloadVideo;
import com.obralio.videoplayer.entity.DownloadVideoDao;
import com.obralio.videoplayer.entity.VideoInfoResponse;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.util.FileUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

public class VideoDownloader {

    private Context context;
    private DownloadVideoDao downloadVideoDao;
    private DownloadVideo downloadVideo;

    public VideoDownloader(Context context) {
        this.context = context;
        // The DAO comes from the shared session, so rows written here are what canDownload and
        // other callers later read.
        downloadVideoDao = DatabaseManager.getInstance(context).getDaoSession().getDownloadVideoDao();
    }

    public void startDownload(final VideoItem videoItem) {
        // A refused request returns silently, with no broadcast and no change to the stored row.
        if(canDownload(videoItem)) {
            downloadVideo = new DownloadVideo(videoItem);
            downloadVideo.setDownloadStatus(1);
            // Only a zero timestamp is replaced, so a nonzero time carried in from the item is
            // kept.
            if(downloadVideo.getTimeStamp() == 0) {
                downloadVideo.setTimeStamp(System.currentTimeMillis());
            }
            // insertOrReplace lets a new attempt overwrite an earlier finished or failed row with
            // the same key.
            downloadVideoDao.insertOrReplace(downloadVideo);
            Logger.debug("downloadVideoDao status: " + downloadVideo.getDownloadStatus());
            // Status 1 is broadcast before the network request, with percent reset to 0.
            DownloadBroadcaster.updateDownloadStatus(context, downloadVideo, 1);

            OkHttpClient client = new OkHttpClient();
            String url = AppConfig.serverUrl("http://203.0.113.1") + "/api/getVideoUrl.php?url=https://www.youtube.com/watch?v=" + videoItem.getId();
            Logger.debug(url);
            Request request = new Request.Builder().url(url).build();

            Call call = client.newCall(request);
            // enqueue runs the request asynchronously, so startDownload returns at once and the
            // callbacks run on OkHttp's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // The broadcast helper sets status 4 on the shared object, and the update then
                    // persists it.
                    DownloadBroadcaster.updateDownloadStatus(context, downloadVideo, 4);
                    downloadVideoDao.update(downloadVideo);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            String jsonData = response.body().string();
                            Log.d("OkHTTP Results: ", jsonData);
                            Gson gson = new Gson();
                            // Gson maps the reply's JSON fields onto VideoInfoResponse, whose file
                            // name and URL drive downloadFile.
                            VideoInfoResponse videoInfoResponse = gson.fromJson(jsonData, VideoInfoResponse.class);
                            Logger.debug(videoInfoResponse.getFilename());
                            Logger.debug(videoInfoResponse.getUrl());
                            // downloadFile can throw IllegalArgumentException for a bad file name,
                            // which the catch below turns into status 4.
                            downloadFile(videoInfoResponse);
                        } else {
                            response.close();
                            // Throwing sends a non-success reply, such as a 500, into the same
                            // catch, so it ends in status 4 and a database update like any other
                            // failure.
                            throw new IOException("video-URL server answered " + response.code());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DownloadBroadcaster.updateDownloadStatus(context, downloadVideo, 4);
                        downloadVideoDao.update(downloadVideo);
                    }
                }
            });
        }
    }

    private void downloadFile(final VideoInfoResponse response) {

        final String directory = FileUtils.getDownloadDirectory();
        final String filePath = directory + File.separator + response.getFilename();
        // The file name comes from the server reply. A name such as "../x.mp4" resolves outside
        // the directory and an empty name resolves to the directory itself, and both are rejected
        // before any download starts.
        if (!isInsideDirectory(directory, filePath)) {
            throw new IllegalArgumentException("Invalid file name: " + response.getFilename());
        }
        // The task retries twice on failure, downloads again even when the file exists, and
        // reports progress at most once per 1000 ms.
        FileDownloader.getImpl().create(response.getUrl())
                .setPath(filePath)
                .setAutoRetryTimes(2)
                .setForceReDownload(true)
                .setCallbackProgressMinInterval(1000)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Logger.debug("connected");
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.debug("pending");
                        // The task id and file name are set only on the object here. They reach
                        // the database with the later completed or error update.
                        downloadVideo.setDownloadStatus(1);
                        downloadVideo.setDownloadTaskId(task.getId());
                        downloadVideo.setFileName(response.getFilename());
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, 0, 1);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Float division avoids integer truncation: 512 of 2048 bytes gives 0.25,
                        // which becomes 25. A totalBytes of 0 yields NaN or infinity instead of
                        // throwing.
                        int progressPercent = (int) (100 * (soFarBytes / (float) totalBytes));
                        Logger.debug(task.getFilename() + " " + progressPercent);
                        // Progress is only broadcast with status 2 and is not written to the
                        // database.
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, progressPercent, 2);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.debug("completed");
                        downloadVideo.setDownloadStatus(3);
                        downloadVideo.setLocalPath(filePath);
                        // Status 3 and the local path are persisted before the broadcast and
                        // before the media scan makes the file visible to other apps.
                        downloadVideoDao.update(downloadVideo);
                        Logger.debug("downloadVideoDao status: " + downloadVideo.getDownloadStatus());
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, 100, 3);
                        FileUtils.scanFile(context, filePath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.debug("Error");
                        e.printStackTrace();
                        downloadVideo.setDownloadStatus(4);
                        // On error the path is cleared and the row is persisted as status 4, and
                        // the broadcast reports percent 100.
                        downloadVideo.setLocalPath("");
                        Logger.debug("downloadVideoDao status: " + downloadVideo.getDownloadStatus());
                        downloadVideoDao.update(downloadVideo);
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, 100, 4);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before the prefix test. A
     * failure to resolve counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory + File.separator).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // A trailing separator on the prefix stops a sibling such as "/dl2/a" from matching
            // the base "/dl".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // The length check rejects a target equal to the directory itself.
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    private boolean canDownload(VideoItem item) {
        // Clears the DAO's cached entities so load returns the row as stored, including status
        // changes written by other VideoDownloader instances.
        downloadVideoDao.detachAll();
        // The row is keyed by the video id. A null result means the video was never queued, and
        // status 3 or 4 lets it be downloaded again.
        DownloadVideo downloadVideo = downloadVideoDao.load(item.getId());
        // refuse while a download of this video is still in progress
        if(downloadVideo != null && (downloadVideo.getDownloadStatus() == 1
                || downloadVideo.getDownloadStatus() == 0
                || downloadVideo.getDownloadStatus() == 2)) {
            Logger.debug("Cannot download this video because this video is downloading");
            Logger.debug("status: "  + downloadVideo.getDownloadStatus());
            return false;
        } else {
            if(downloadVideo != null) {
                Logger.debug("status: "  + downloadVideo.getDownloadStatus());
            }
            return true;
        }
    }
}
