/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * A renderer fed by sample sources; its duration is the longest one they report.
 */
package com.google.android.exoplayer;

public abstract class SampleSourceTrackRenderer extends TrackRenderer {

  private final SampleSource[] sources;

  public SampleSourceTrackRenderer(SampleSource... sources) {
    this.sources = sources;
  }

  @Override
  protected long getDurationUs() {
    long durationUs = UNKNOWN_TIME_US;
    for (SampleSource source : sources) {
      durationUs = Math.max(durationUs, source.getDurationUs());
    }
    return durationUs;
  }

}
