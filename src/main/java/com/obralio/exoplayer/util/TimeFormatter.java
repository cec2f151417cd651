package com.obralio.exoplayer.util;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Formats a video duration to a more readable format.
 */
public class TimeFormatter {
    /**
     * Milliseconds as clock text without a zero hour, e.g. 65000 as "01:05" and 3723000 as
     * "1:02:03"; nothing is checked here.
     */
    public static String formatDuration(long duration) {
        return StringUtils.removeStart(DurationFormatUtils.formatDuration(duration, "H:mm:ss"), "0:");
    }
}
