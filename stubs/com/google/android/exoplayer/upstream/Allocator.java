/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Nothing is loaded here, so nothing is allocated.
 */
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
