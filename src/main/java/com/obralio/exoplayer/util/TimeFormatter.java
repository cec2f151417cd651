package com.obralio.exoplayer.util;

import e.c.a.g;

/**
 * Formats a video duration to a more readable format.
 */
public class TimeFormatter {
    /**
     * The value of g.a goes straight into a_2.a; nothing is checked here.
     */
    public static String formatDuration(long duration) {
        return b.a.a.a.a_2.a(g.a(duration));
    }
}
