/*
 * String checks and joins.
 */
package com.normeno.lib.util;

import android.text.TextUtils;

import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Joins the items with commas, e.g. [a.jpg, b.jpg] gives "a.jpg,b.jpg".
     */
    public static String listToString(List<String> list) {
        return TextUtils.join(",", list);
    }
}
