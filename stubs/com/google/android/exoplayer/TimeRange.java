/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Only the type is needed: nothing here reports a live range.
 */
package com.google.android.exoplayer;

public interface TimeRange {
}
