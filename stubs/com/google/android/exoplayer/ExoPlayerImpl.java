/*
 * Stand-in for ExoPlayer r1's player (not served by any registry), written from this project's
 * callers. No media is decoded: preparing takes the duration the renderers report and moves to
 * STATE_READY; while ready and playWhenReady the position follows the clock until the duration is
 * reached (STATE_ENDED). Listeners are told of every change on the thread that made the player.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike the library's player, which prepares and renders on its own playback thread, this one
 * does all of its work on the looper of the thread that created it.
 */
final class ExoPlayerImpl implements ExoPlayer {

  private final Handler eventHandler;
  private final CopyOnWriteArraySet<Listener> listeners;
  private final int[] selectedTracks;

  private TrackRenderer[] renderers;
  private int playbackState;
  private boolean playWhenReady;
  private long durationMs;
  /** Position at clockStartMs, or the position itself while the clock is stopped. */
  private long positionMs;
  /** elapsedRealtime at which the position clock last started; -1 while it is stopped. */
  private long clockStartMs;

  /**
   * Preparing finishes one handler turn after prepare() and loads nothing.
   */
  private final Runnable prepareDone = new Runnable() {
    @Override
    public void run() {
      durationMs = readDurationMs();
      if (durationMs != UNKNOWN_TIME && positionMs > durationMs) {
        positionMs = durationMs;
      }
      setState(STATE_READY);
      startClock();
    }
  };

  private final Runnable endReached = new Runnable() {
    @Override
    public void run() {
      stopClock();
      positionMs = durationMs;
      setState(STATE_ENDED);
    }
  };

  private final Runnable playWhenReadyCommitted = new Runnable() {
    @Override
    public void run() {
      for (Listener listener : listeners) {
        listener.onPlayWhenReadyCommitted();
      }
    }
  };

  ExoPlayerImpl(int rendererCount) {
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    eventHandler = new Handler(looper);
    listeners = new CopyOnWriteArraySet<>();
    selectedTracks = new int[rendererCount];
    Arrays.fill(selectedTracks, TRACK_DEFAULT);
    playbackState = STATE_IDLE;
    durationMs = UNKNOWN_TIME;
    clockStartMs = -1;
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  @Override
  public void prepare(TrackRenderer... renderers) {
    stopClock();
    eventHandler.removeCallbacks(prepareDone);
    this.renderers = renderers;
    durationMs = UNKNOWN_TIME;
    setState(STATE_PREPARING);
    eventHandler.post(prepareDone);
  }

  @Override
  public void setSelectedTrack(int rendererIndex, int trackIndex) {
    selectedTracks[rendererIndex] = trackIndex;
  }

  @Override
  public int getSelectedTrack(int rendererIndex) {
    return selectedTracks[rendererIndex];
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady != playWhenReady) {
      stopClock();
      this.playWhenReady = playWhenReady;
      startClock();
      for (Listener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
      eventHandler.post(playWhenReadyCommitted);
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekTo(long positionMs) {
    stopClock();
    long position = Math.max(0, positionMs);
    this.positionMs = durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    if (playbackState == STATE_ENDED && this.positionMs < durationMs) {
      setState(STATE_READY);
    }
    startClock();
  }

  @Override
  public void stop() {
    stopClock();
    eventHandler.removeCallbacks(prepareDone);
    setState(STATE_IDLE);
  }

  @Override
  public void release() {
    stopClock();
    eventHandler.removeCallbacksAndMessages(null);
    playbackState = STATE_IDLE;
    renderers = null;
  }

  @Override
  public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
    // The message is posted to the event handler rather than to a playback thread.
    eventHandler.post(new Runnable() {
      @Override
      public void run() {
        deliver(target, messageType, message);
      }
    });
  }

  @Override
  public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
    // The message is delivered at once on the caller's thread, where the library blocks the caller
    // until its playback thread has handled the message.
    deliver(target, messageType, message);
  }

  @Override
  public long getDuration() {
    return durationMs;
  }

  @Override
  public long getCurrentPosition() {
    if (clockStartMs < 0) {
      return positionMs;
    }
    long position = positionMs + (SystemClock.elapsedRealtime() - clockStartMs);
    return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
  }

  @Override
  public long getBufferedPosition() {
    // A local file is all there: everything up to the end counts as buffered.
    return durationMs != UNKNOWN_TIME ? durationMs : getCurrentPosition();
  }

  private void deliver(ExoPlayerComponent target, int messageType, Object message) {
    try {
      target.handleMessage(messageType, message);
    } catch (ExoPlaybackException e) {
      stop();
      for (Listener listener : listeners) {
        listener.onPlayerError(e);
      }
    }
  }

  private long readDurationMs() {
    long durationUs = TrackRenderer.UNKNOWN_TIME_US;
    if (renderers != null) {
      for (int i = 0; i < renderers.length; i++) {
        boolean enabled = i >= selectedTracks.length || selectedTracks[i] != TRACK_DISABLED;
        if (renderers[i] != null && enabled) {
          durationUs = Math.max(durationUs, renderers[i].getDurationUs());
        }
      }
    }
    return durationUs < 0 ? UNKNOWN_TIME : durationUs / 1000;
  }

  private void setState(int state) {
    if (playbackState != state) {
      playbackState = state;
      for (Listener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, state);
      }
    }
  }

  /** Keeps the position reached so far and stops the clock. */
  private void stopClock() {
    eventHandler.removeCallbacks(endReached);
    if (clockStartMs >= 0) {
      positionMs = getCurrentPosition();
      clockStartMs = -1;
    }
  }

  /** Runs the clock while the player is ready and should play. */
  private void startClock() {
    if (playbackState == STATE_READY && playWhenReady) {
      clockStartMs = SystemClock.elapsedRealtime();
      if (durationMs != UNKNOWN_TIME) {
        eventHandler.postDelayed(endReached, Math.max(0, durationMs - positionMs));
      }
    }
  }

}
