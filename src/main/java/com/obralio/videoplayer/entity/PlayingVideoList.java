package com.obralio.videoplayer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The queue handed to the player screens: the videos and the position of the one playing.
 */
public class PlayingVideoList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<VideoItem> videoList;
    private int position;

    public PlayingVideoList(List<VideoItem> videoList, int position) {
        this.videoList = new ArrayList<>(videoList);
        this.position = position;
    }

    public List<VideoItem> getVideoList() {
        return videoList;
    }

    public int getPosition() {
        return position;
    }

    public VideoItem getPlayingVideoItem() {
        return videoList.get(position);
    }
}
