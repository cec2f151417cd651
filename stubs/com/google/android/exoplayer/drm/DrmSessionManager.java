/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Only the type is needed: nothing here plays protected media.
 */
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
