/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Nothing is transferred here.
 */
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}
