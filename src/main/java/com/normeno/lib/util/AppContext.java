/*
 * Holds the application context for code that has no Context of its own. The Application calls
 * init once in onCreate; getContext returns null before that.
 */
package com.normeno.lib.util;

import android.content.Context;
import android.content.res.Resources;

public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources2() {
        return context.getResources();
    }
}
