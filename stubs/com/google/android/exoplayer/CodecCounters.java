/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Nothing is decoded, so there is nothing to count.
 */
package com.google.android.exoplayer;

public final class CodecCounters {
}
