/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Only its listener type is needed: no DASH stream is played here.
 */
package com.google.android.exoplayer.dash;

import com.google.android.exoplayer.TimeRange;

public final class DashChunkSource {

  public interface EventListener {
    void onAvailableRangeChanged(int sourceId, TimeRange availableRange);
  }

  private DashChunkSource() {}

}
