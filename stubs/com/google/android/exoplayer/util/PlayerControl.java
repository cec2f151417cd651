/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Lets a MediaController-style caller drive an ExoPlayer.
 */
package com.google.android.exoplayer.util;

import android.widget.MediaController.MediaPlayerControl;

import com.google.android.exoplayer.ExoPlayer;

/**
 * Maps each MediaPlayerControl call onto the wrapped ExoPlayer: playing means playWhenReady is
 * set, and the buffer percentage is the buffered position over a positive duration, else 0.
 */
public class PlayerControl implements MediaPlayerControl {

  private final ExoPlayer exoPlayer;

  public PlayerControl(ExoPlayer exoPlayer) {
    this.exoPlayer = exoPlayer;
  }

  @Override
  public boolean canPause() {
    return true;
  }

  @Override
  public boolean canSeekBackward() {
    return true;
  }

  @Override
  public boolean canSeekForward() {
    return true;
  }

  @Override
  public int getAudioSessionId() {
    return 0;
  }

  @Override
  public int getBufferPercentage() {
    long duration = exoPlayer.getDuration();
    return duration <= 0 ? 0 : (int) (exoPlayer.getBufferedPosition() * 100 / duration);
  }

  @Override
  public int getCurrentPosition() {
    return (int) exoPlayer.getCurrentPosition();
  }

  /** Returns 0 while the duration is unknown. */
  @Override
  public int getDuration() {
    long duration = exoPlayer.getDuration();
    return duration == ExoPlayer.UNKNOWN_TIME ? 0 : (int) duration;
  }

  @Override
  public boolean isPlaying() {
    return exoPlayer.getPlayWhenReady();
  }

  @Override
  public void start() {
    exoPlayer.setPlayWhenReady(true);
  }

  @Override
  public void pause() {
    exoPlayer.setPlayWhenReady(false);
  }

  @Override
  public void seekTo(int timeMillis) {
    exoPlayer.seekTo(timeMillis);
  }

}
