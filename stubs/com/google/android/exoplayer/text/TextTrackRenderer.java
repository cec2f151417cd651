/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * No subtitles are parsed, so its text renderer is never given cues.
 */
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.SampleSourceTrackRenderer;

public final class TextTrackRenderer extends SampleSourceTrackRenderer {

  public TextTrackRenderer(SampleSource source, TextRenderer textRenderer,
      Looper textRendererLooper) {
    super(source);
  }

}
