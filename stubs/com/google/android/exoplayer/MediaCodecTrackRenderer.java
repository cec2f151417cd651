/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * No decoder is set up: the renderer keeps its counters and listener types only.
 */
package com.google.android.exoplayer;

import android.media.MediaCodec;

public abstract class MediaCodecTrackRenderer extends SampleSourceTrackRenderer {

  public interface EventListener {
    void onDecoderInitializationError(DecoderInitializationException e);
    void onCryptoError(MediaCodec.CryptoException e);
    void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
  }

  public static class DecoderInitializationException extends Exception {

    public DecoderInitializationException(String message, Throwable cause) {
      super(message, cause);
    }

  }

  public final CodecCounters codecCounters;

  MediaCodecTrackRenderer(SampleSource source) {
    super(source);
    codecCounters = new CodecCounters();
  }

}
