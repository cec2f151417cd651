package com.obralio.videoplayer.util;

import java.text.NumberFormat;

/**
 * Number format of view, like and dislike counts, e.g. 1234567 as "1,234,567".
 */
public class FormatUtils {

    public static final NumberFormat VIEW_COUNT_FORMAT = NumberFormat.getNumberInstance();
}
