/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Nothing is transferred here, so no bandwidth is measured.
 */
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener {

  interface EventListener {
    void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
  }

}
