/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Only the type is needed: no chunked source reports formats here.
 */
package com.google.android.exoplayer.chunk;

public class Format {
}
