/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Fills a renderer slot that has nothing to play.
 */
package com.google.android.exoplayer;

public final class DummyTrackRenderer extends TrackRenderer {
}
