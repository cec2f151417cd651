/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Only the exception types are needed: nothing writes audio here.
 */
package com.google.android.exoplayer.audio;

public final class AudioTrack {

  public static final class InitializationException extends Exception {

    public InitializationException(String message) {
      super(message);
    }

  }

  public static final class WriteException extends Exception {

    public WriteException(String message) {
      super(message);
    }

  }

  private AudioTrack() {}

}
