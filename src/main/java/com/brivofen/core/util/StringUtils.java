/*
 * Offers a null-or-empty check and an MD5 hex digest of a string.
 */
package com.brivofen.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String toMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255 and %02x pads it, so each
                // byte gives exactly two digits, e.g. -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
