// Stand-in player for the YouTube Android Player API (not served by any registry): keeps the state
// of a player (cued video, playing/paused, position, full screen) and tells its listeners of each
// change. It plays nothing: no network, no real video. Tapping its view plays/pauses, its small
// button toggles full screen, and reportVideoEnded() stands for the end of the video.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Three flags track playback: started makes onVideoStarted fire once per cued video, playing
 * follows play() and pause(), and paused is set only by pause(), so a seek right after cueVideo or
 * reportVideoEnded starts playback. Every listener is called synchronously, inside the call that
 * changed the state.
 */
public class StandInPlayer implements YouTubePlayer {
    private OnFullscreenListener fullscreenListener;
    private PlaybackEventListener playbackEventListener;
    private PlayerStateChangeListener playerStateChangeListener;
    private TextView fullscreenButton;

    private String videoId;
    private boolean started;
    private boolean playing;
    private boolean paused;
    private int positionMillis;
    private boolean fullscreen;
    private boolean showFullscreenButton;
    private int fullscreenControlFlags;

    @Override
    public void cueVideo(String videoId) {
        if (playing) {
            playing = false;
            if (playbackEventListener != null) playbackEventListener.onStopped();
        }
        this.videoId = videoId;
        started = false;
        paused = false;
        positionMillis = 0;
        // Here onLoaded follows onLoading at once in the same call, whereas the real player
        // reports it only after it has loaded the video.
        if (playerStateChangeListener != null) {
            playerStateChangeListener.onLoading();
            playerStateChangeListener.onLoaded(videoId);
        }
    }

    public void play() {
        if (videoId == null || playing) return;
        playing = true;
        paused = false;
        if (!started) {
            started = true;
            if (playerStateChangeListener != null) playerStateChangeListener.onVideoStarted();
        }
        if (playbackEventListener != null) playbackEventListener.onPlaying();
    }

    @Override
    public void pause() {
        if (!playing) return;
        playing = false;
        paused = true;
        if (playbackEventListener != null) playbackEventListener.onPaused();
    }

    /** A paused player stays paused; from any other state with a video the player plays. */
    @Override
    public void seekToMillis(int milliSeconds) {
        positionMillis = milliSeconds;
        if (playbackEventListener != null) playbackEventListener.onSeekTo(milliSeconds);
        if (!paused) play();
    }

    /** Stands for the video reaching its end. */
    public void reportVideoEnded() {
        playing = false;
        paused = false;
        if (playerStateChangeListener != null) playerStateChangeListener.onVideoEnded();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen == fullscreen) return;
        this.fullscreen = fullscreen;
        if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        showFullscreenButton = show;
        if (fullscreenButton != null) fullscreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        // The flags are only stored here, unlike the real player, which changes its full-screen
        // behaviour by them.
        fullscreenControlFlags = flags;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentTimeMillis() {
        return positionMillis;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public int getFullscreenControlFlags() {
        return fullscreenControlFlags;
    }

    /** A dark frame (tap: play/pause) with a small full-screen button in its corner. */
    View createView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(20, 20, 20));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) pause();
                else play();
            }
        });
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("[ ]");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setPadding(16, 8, 16, 8);
        fullscreenButton.setVisibility(showFullscreenButton ? View.VISIBLE : View.GONE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFullscreen(!fullscreen);
            }
        });
        frame.addView(fullscreenButton, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        return frame;
    }
}
