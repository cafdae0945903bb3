/*
 * Converts dp to pixels with the display density of the application context.
 */
package com.normeno.lib.util;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel, e.g. 0.5dp at density 3.0 gives 2.
     */
    public static int dp2px(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
