/*
 * Static view helpers: one click debounce shared by all callers, visibility changes on several
 * views at once with an optional animation, and an input filter that rejects inserted text not
 * matching a regex.
 */
package com.normeno.lib.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import java.util.regex.Pattern;

public class ViewUtils {

    public static final String ALPHANUMERIC_REGEX = "^[a-zA-Z0-9]+$";

    private static final int MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * lastClickTime is updated even when this returns false. Calls at 1000, 1300 and 1900 ms give
     * true, false (300 < 500), then true (600 ≥ 500). The first call returns true because
     * lastClickTime starts at 0.
     */
    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isNotFastClick = (currentTime - lastClickTime) >= MIN_CLICK_INTERVAL;
        lastClickTime = currentTime;
        return isNotFastClick;
    }

    public static void setVisibility(int status, View... views) {
        setVisibility(status, null, views);
    }

    public static void setVisibility(int status, Animation animation, View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            // Only views whose visibility actually changes get animated, and they all share the
            // same Animation instance.
            if (view.getVisibility() != status) {
                if (animation != null) {
                    view.startAnimation(animation);
                }
                view.setVisibility(status);
            }
        }
    }

    public static void setInputPattern(EditText editText, final String pattern) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted chunk must fully match the pattern or it is dropped whole, e.g.
                // pasting "a-" under ALPHANUMERIC_REGEX inserts nothing. Deletions have empty
                // source and always pass. setFilters replaces any filters set before.
                if (!TextUtils.isEmpty(source)
                        && !Pattern.matches(pattern, source.toString())) {
                    return "";
                }
                return source;
            }
        }});
    }
}
