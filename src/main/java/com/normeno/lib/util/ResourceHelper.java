/*
 * Reads resources through the support library, so colours resolve the same on every API level.
 */
package com.normeno.lib.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
}
