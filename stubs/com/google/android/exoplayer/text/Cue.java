/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Only the type is needed: no subtitles are parsed here.
 */
package com.google.android.exoplayer.text;

public class Cue {
}
