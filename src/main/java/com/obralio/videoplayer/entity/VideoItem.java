/*
 * Carries one video's data between the search list, the player and the database. It has text
 * fields for id, title, description, thumbnail address, channel, duration and publish date, and
 * long counters for views, likes and dislikes plus a timestamp. The no-argument constructor and
 * the setters let Gson, as in VideoCache, and other callers fill an instance field by field, while
 * the full constructor takes one value per field. The DownloadVideo constructor rebuilds a
 * VideoItem from a download entry.
 */
package com.obralio.videoplayer.entity;

import java.io.Serializable;

/**
 * Entity mapped to table "VIDEO_ITEM" (see VideoItemDao): a YouTube video as the lists, the player,
 * the history and the playlists show it.
 */
public class VideoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id identifies the video, and DownloadVideo copies it as its own primary key.
     */
    private String id;
    private String title;
    private String description;
    private String thumbnailURL;
    private String channelName;
    private String duration;
    private String publishDate;
    /**
     * The counts are long because view numbers can go past the int maximum of 2,147,483,647.
     */
    private long viewCount;
    private long likeCount;
    private long disLikeCount;
    private long timeStamp;

    /**
     * Lets code build an empty instance and fill it through the setters; Gson can use it when
     * decoding the cached video list.
     */
    public VideoItem() {
    }

    public VideoItem(String id, String title, String description, String thumbnailURL, String channelName,
                     String duration, String publishDate, long viewCount, long likeCount, long disLikeCount,
                     long timeStamp) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnailURL = thumbnailURL;
        this.channelName = channelName;
        this.duration = duration;
        this.publishDate = publishDate;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.disLikeCount = disLikeCount;
        this.timeStamp = timeStamp;
    }

    /** The video of a download entry, e.g. to download it again. */
    public VideoItem(DownloadVideo downloadVideo) {
        // Copies only the fields a download entry has: description and publishDate stay null and
        // the three counts stay 0. Unlike DownloadVideo(VideoItem), which leaves the timestamp at
        // 0, this direction copies timeStamp.
        this.id = downloadVideo.getId();
        this.title = downloadVideo.getTitle();
        this.thumbnailURL = downloadVideo.getThumbnailURL();
        this.channelName = downloadVideo.getChannelName();
        this.duration = downloadVideo.getDuration();
        this.timeStamp = downloadVideo.getTimeStamp();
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getDisLikeCount() {
        return disLikeCount;
    }

    public void setDisLikeCount(long disLikeCount) {
        this.disLikeCount = disLikeCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
