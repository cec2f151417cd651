package com.obralio.videoplayer.utils;

import android.text.TextUtils;

import com.google.api.client.util.DateTime;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns YouTube Data API values into the forms the lists show.
 */
public class VideoUtils {

    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    /** The ids joined by commas, as videos.list takes them. */
    public static String joinIds(List<String> ids) {
        return TextUtils.join(",", ids);
    }

    /** An ISO-8601 duration as clock text: "PT1H2M3S" is "1:02:03", "PT2M3S" is "2:03". */
    public static String formatDuration(String isoDuration) {
        Matcher matcher = ISO_DURATION.matcher(isoDuration);
        if (!matcher.matches()) {
            return isoDuration;
        }
        long hours = 24 * parse(matcher.group(1)) + parse(matcher.group(2));
        long minutes = parse(matcher.group(3));
        long seconds = parse(matcher.group(4));
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /** The publish date as a readable date in the user's locale, e.g. "Mar 5, 2018". */
    public static String formatPublishDate(DateTime dateTime) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(dateTime.getValue()));
    }

    private static long parse(String number) {
        return number == null ? 0 : Long.parseLong(number);
    }
}
