package com.obralio.videoplayer.manager;

import android.content.Context;
import android.util.Log;

import c.e_2;
import c.f_2;
import c.u;
import c.x;
import c.z;

import com.base.common.util.LogUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obralio.videoplayer.entity.DownloadVideo;
import com.obralio.videoplayer.entity.DownloadVideoDao;
import com.obralio.videoplayer.entity.VideoInfoResponse;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class VideoDownloader {

    private Context context;
    private DownloadVideoDao downloadVideoDao;
    private DownloadVideo downloadVideo;

    public VideoDownloader(Context context) {
        this.context = context;
        downloadVideoDao = DatabaseManager.getInstance(context).getDaoSession().getDownloadVideoDao();
    }

    public void startDownload(final VideoItem videoItem) {
        if(canDownload(videoItem)) {
            downloadVideo = new DownloadVideo(videoItem);
            downloadVideo.setDownloadStatus(1);
            if(downloadVideo.getTimeStamp() == 0) {
                downloadVideo.setTimeStamp(System.currentTimeMillis());
            }
            downloadVideoDao.insertOrReplace(downloadVideo);
            LogUtil.log("downloadVideoDao status: " + downloadVideo.getDownloadStatus());
            DownloadBroadcaster.updateDownloadStatus(context, downloadVideo, 1);

            u client = new u();
            String url = "http://203.0.113.1/api/getVideoUrl.php?url=https://www.youtube.com/watch?v=" + videoItem.getId();
            LogUtil.log(url);
            x request = new x.a_2().a(url).a();

            e_2 call = client.a(request);
            call.a(new f_2() {
                @Override
                public void a(e_2 call, IOException e) {
                    e.printStackTrace();
                    DownloadBroadcaster.updateDownloadStatus(context, downloadVideo, 4);
                    downloadVideoDao.update(downloadVideo);
                }

                @Override
                public void a(e_2 call, z response) throws IOException {
                    try {
                        if (response.c() && response.f() != null) {
                            String jsonData = response.f().d();
                            Log.d("OkHTTP Results: ", jsonData);
                            com.google.b.e_2 gson = new com.google.b.e_2();
                            VideoInfoResponse videoInfoResponse = gson.a(jsonData, VideoInfoResponse.class);
                            LogUtil.log(videoInfoResponse.getFilename());
                            LogUtil.log(videoInfoResponse.getUrl());
                            downloadFile(videoInfoResponse);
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

        final String directory_location = FileUtils.getDownloadDirectory();
        final String file_path = directory_location + File.separator + response.getFilename();
        if (!isInsideDirectory(directory_location, file_path)) {
            throw new IllegalArgumentException("Invalid file name: " + response.getFilename());
        }
        FileDownloader.a().a(response.getUrl())
                .a(file_path)
                .b(2)
                .a(true)
                .a(1000)
                .a(new FileDownloadListener() {

                    @Override
                    protected void a(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        LogUtil.log("connected");
                    }

                    @Override
                    protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.log("pending");
                        downloadVideo.setDownloadStatus(1);
                        downloadVideo.setDownloadTaskId(task.e());
                        downloadVideo.setFileName(response.getFilename());
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, 0, 1);
                    }

                    @Override
                    protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        int progressPercent = (int) (100 * (soFarBytes / (float) totalBytes));
                        LogUtil.log(task.k() + " " + progressPercent);
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, progressPercent, 2);
                    }

                    @Override
                    protected void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void c(BaseDownloadTask task) {
                        LogUtil.log("completed");
                        downloadVideo.setDownloadStatus(3);
                        downloadVideo.setLocalPath(file_path);
                        downloadVideoDao.update(downloadVideo);
                        LogUtil.log("downloadVideoDao status: " + downloadVideo.getDownloadStatus());
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, 100, 3);
                        FileUtils.scanFile(context, file_path);
                    }

                    @Override
                    protected void a(BaseDownloadTask task, Throwable e) {
                        LogUtil.log("Error");
                        e.printStackTrace();
                        downloadVideo.setDownloadStatus(4);
                        downloadVideo.setLocalPath("");
                        LogUtil.log("downloadVideoDao status: " + downloadVideo.getDownloadStatus());
                        downloadVideoDao.update(downloadVideo);
                        DownloadBroadcaster.updateDownloadProgress(context, downloadVideo, 100, 4);
                    }

                    @Override
                    protected void d(BaseDownloadTask task) {

                    }
                }).c();
    }

    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory + File.separator).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    private boolean canDownload(VideoItem item) {
        downloadVideoDao.detachAll();
        DownloadVideo downloadVideo = downloadVideoDao.load(item.getId());
        // refuse while a download of this video is still in progress
        if(downloadVideo != null && (downloadVideo.getDownloadStatus() == 1
                || downloadVideo.getDownloadStatus() == 0
                || downloadVideo.getDownloadStatus() == 2)) {
            LogUtil.log("Cannot download this video because this video is downloading");
            LogUtil.log("status: "  + downloadVideo.getDownloadStatus());
            return false;
        } else {
            if(downloadVideo != null) {
                LogUtil.log("status: "  + downloadVideo.getDownloadStatus());
            }
            return true;
        }
    }
}
