/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * A source of media samples; here it only reports the media's duration.
 */
package com.google.android.exoplayer;

public interface SampleSource {

  /**
   * Returns the duration of the media in microseconds, or {@link TrackRenderer#UNKNOWN_TIME_US}.
   */
  long getDurationUs();

}
