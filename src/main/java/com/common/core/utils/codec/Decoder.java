package com.common.core.utils.codec;

/**
 * Stands for the decoder of the strings the code hides. No working decoder is written: decode
 * hands back what it is given, and the callers' own fallbacks apply.
 */
public class Decoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
