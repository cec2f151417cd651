/*
 * Holds one row of the download table: the video's display data copied from a VideoItem, plus the
 * download's status, progress percent, task id, saved file name, local path and a timestamp.
 * DownloadVideoDao builds instances through the full constructor when reading rows, and reads
 * every field through the getters when writing them. The VideoItem constructor starts a new entry,
 * and the setters change fields on an entry that already exists. The fixed serialVersionUID keeps
 * Java-serialized copies readable as long as the fields stay the same.
 */
package com.obralio.videoplayer.entity;

import java.io.Serializable;

/**
 * Entity mapped to table "DOWNLOAD_VIDEO" (see DownloadVideoDao): one download of a video, keyed by
 * the video id. Status as the code sets it: 1 pending, 2 downloading, 3 completed, 4 failed, 6 removed.
 */
public class DownloadVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the primary key of the row and is the video's own id, so one video can have at most
     * one download entry.
     */
    private String id;
    private String title;
    private String thumbnailURL;
    private String channelName;
    private String duration;
    private int downloadStatus;
    private int percent;
    private int downloadTaskId;
    private String fileName;
    private String localPath;
    private long timeStamp;

    /**
     * The argument order matches the column order that DownloadVideoDao.readEntity reads, offsets
     * 0 to 10. Adding a field means changing both.
     */
    public DownloadVideo(String id, String title, String thumbnailURL, String channelName, String duration,
                         int downloadStatus, int percent, int downloadTaskId, String fileName, String localPath,
                         long timeStamp) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.channelName = channelName;
        this.duration = duration;
        this.downloadStatus = downloadStatus;
        this.percent = percent;
        this.downloadTaskId = downloadTaskId;
        this.fileName = fileName;
        this.localPath = localPath;
        this.timeStamp = timeStamp;
    }

    /** A new download entry for this video. */
    public DownloadVideo(VideoItem item) {
        // Only the display fields are copied. Status, percent, downloadTaskId and timeStamp start
        // at 0, and fileName and localPath start at null; these values are stored as they are if
        // the caller does not set them first.
        this.id = item.getId();
        this.title = item.getTitle();
        this.thumbnailURL = item.getThumbnailURL();
        this.channelName = item.getChannelName();
        this.duration = item.getDuration();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getDownloadTaskId() {
        return downloadTaskId;
    }

    public void setDownloadTaskId(int downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
