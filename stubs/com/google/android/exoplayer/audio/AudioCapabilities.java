/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * No audio is played here, so no output capability is read.
 */
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {

  public static AudioCapabilities getCapabilities(Context context) {
    return new AudioCapabilities();
  }

  private AudioCapabilities() {}

}
