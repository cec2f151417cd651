package com.obralio.videoplayer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the video-URL server: {"filename": "...", "url": "..."}, the name to save the video
 * under and the address of its file.
 */
public class VideoInfoResponse {
    @SerializedName("filename")
    private String filename;

    @SerializedName("url")
    private String url;

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }
}
