/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * It decodes and renders nothing: the player only keeps its state (prepared, playWhenReady,
 * position, duration) and tells its listeners when that state changes.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

  final class Factory {

    private Factory() {}

    public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
      return new ExoPlayerImpl(rendererCount);
    }

  }

  interface Listener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onPlayWhenReadyCommitted();
    void onPlayerError(ExoPlaybackException error);
  }

  interface ExoPlayerComponent {
    void handleMessage(int messageType, Object message) throws ExoPlaybackException;
  }

  int STATE_IDLE = 1;
  int STATE_PREPARING = 2;
  int STATE_BUFFERING = 3;
  int STATE_READY = 4;
  int STATE_ENDED = 5;

  int TRACK_DISABLED = -1;
  int TRACK_DEFAULT = 0;

  long UNKNOWN_TIME = -1;

  void addListener(Listener listener);

  int getPlaybackState();

  void prepare(TrackRenderer... renderers);

  void setSelectedTrack(int rendererIndex, int trackIndex);

  int getSelectedTrack(int rendererIndex);

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void seekTo(long positionMs);

  void stop();

  void release();

  void sendMessage(ExoPlayerComponent target, int messageType, Object message);

  void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

  long getDuration();

  long getCurrentPosition();

  long getBufferedPosition();

}
