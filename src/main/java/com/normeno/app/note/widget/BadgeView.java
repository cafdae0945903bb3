/*
 * A red, rounded TextView that shows a count; setBadgeCount sets the text and hides the view for
 * zero or negative counts.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 数量角标：红底白字显示数量，超过 99 显示 99+，数量为 0 时隐藏
 */
public class BadgeView extends AppCompatTextView {

    private static final int MAX_COUNT = 99;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF2121"));
        // 9 dp is half of the 18 dp minimum height, so the badge has fully round ends.
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        // Starts hidden until a positive count is set.
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        // 100 shows "99+" and 99 shows "99"; a negative count gets its text but stays GONE.
        setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
