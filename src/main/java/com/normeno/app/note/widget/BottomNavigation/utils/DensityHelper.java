package com.normeno.app.note.widget.BottomNavigation.utils;

import android.content.Context;

/**
 * dp 转 px，使用传入 Context 的屏幕密度
 */
public class DensityHelper {

    private DensityHelper() {
    }

    /**
     * Rounds to the nearest pixel, e.g. 4 dp at density 2.75 gives 11.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
