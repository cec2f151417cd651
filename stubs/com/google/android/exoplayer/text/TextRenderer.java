/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 */
package com.google.android.exoplayer.text;

import java.util.List;

public interface TextRenderer {

  void onCues(List<Cue> cues);

}
