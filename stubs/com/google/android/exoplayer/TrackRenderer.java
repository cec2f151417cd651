/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * A renderer here renders nothing: it only tells the player how long its media is.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

  public static final long UNKNOWN_TIME_US = -1;

  /**
   * Returns the duration of the media this renderer plays, or {@link #UNKNOWN_TIME_US}.
   */
  protected long getDurationUs() {
    return UNKNOWN_TIME_US;
  }

  @Override
  public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    // Nothing to handle.
  }

}
