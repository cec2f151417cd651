/*
 * Plain data holder for one row that links a video id string to a playlist id. The id is a boxed
 * Long, so it can be null; playlistId is a primitive long that defaults to 0.
 */
package com.obralio.videoplayer.entity;

/**
 * Entity mapped to table "VIDEO_PLAYLIST" (see VideoPlaylistDao): links a video id to a playlist id.
 */
public class VideoPlaylist {

    private Long id;
    private String videoId;
    private long playlistId;

    /**
     * Leaves id and videoId null and playlistId 0 until the setters run.
     */
    public VideoPlaylist() {
    }

    public VideoPlaylist(Long id, String videoId, long playlistId) {
        this.id = id;
        this.videoId = videoId;
        this.playlistId = playlistId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }
}
