package com.obralio.videoplayer.entity;

/**
 * Entity mapped to table "PLAYLIST" (see PlaylistDao): a named playlist. Its videos are linked
 * through VideoPlaylist rows.
 */
public class Playlist {

    private Long id;
    private String playlistName;

    public Playlist() {
    }

    public Playlist(Long id, String playlistName) {
        this.id = id;
        this.playlistName = playlistName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /** The name, as a dialog's item list shows it. */
    @Override
    public String toString() {
        return playlistName;
    }
}
