/*
 * String helpers: a blank test that treats whitespace-only as empty, and Base64 without line
 * breaks.
 */
package cn.org.bjca.signet.component.core.utils;

import android.util.Base64;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static byte[] base64Decode(String s) {
        // Invalid Base64 input throws IllegalArgumentException.
        return Base64.decode(s, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
