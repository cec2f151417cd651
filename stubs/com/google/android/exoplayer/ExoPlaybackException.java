/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 */
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

  public ExoPlaybackException(String message) {
    super(message);
  }

  public ExoPlaybackException(Throwable cause) {
    super(cause);
  }

}
