/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Nothing is transferred here, so no bandwidth is measured.
 */
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {

  public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
  }

}
