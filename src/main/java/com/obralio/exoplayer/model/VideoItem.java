package com.obralio.exoplayer.model;

import java.io.Serializable;

/**
 * A video on this device: a MediaStore row, or a file picked or downloaded. Passed to the player
 * as the Intent extra "KEY_VIDEO".
 */
public class VideoItem implements Serializable {
    private long id;
    private String artist;
    private String title;
    private String path;
    private String displayName;
    private int duration;

    public VideoItem() {
    }

    /**
     * The MediaStore columns _ID, RESOLUTION (shown as the artist line), TITLE, DATA (the file
     * path), DISPLAY_NAME and DURATION (milliseconds), in that order.
     */
    public VideoItem(long id, String artist, String title, String path, String displayName, int duration) {
        this.id = id;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.displayName = displayName;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }
}
