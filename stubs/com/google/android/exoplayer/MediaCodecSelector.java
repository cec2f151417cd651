/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * No decoder is ever chosen here; the type and its default instance are all the callers need.
 */
package com.google.android.exoplayer;

public interface MediaCodecSelector {

  MediaCodecSelector DEFAULT = new MediaCodecSelector() {};

}
