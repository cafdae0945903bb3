/*
 * A list-row widget that inflates a layout with a left icon, title, subtitle and right icon. It
 * fills these views from XML attributes and can add a thin divider along its bottom. All setup
 * happens in the three-argument constructor, which the shorter constructors delegate to. After
 * construction, only the subtitle text can be changed.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeno.app.note.R;

public class SimpleHybirdRowView extends FrameLayout {
    private ImageView leftIcon, rightIcon;
    private TextView titleView, subtitleView;

    public SimpleHybirdRowView(Context context) {
        this(context, (AttributeSet) null);
    }


    public SimpleHybirdRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHybirdRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The integer arguments below are indices into this styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleHybirdRowView);
        Drawable leftIconDrawable = typedArray.getDrawable(R.styleable.SimpleHybirdRowView_shr_leftIcon);
        Drawable rightIconDrawable = typedArray.getDrawable(R.styleable.SimpleHybirdRowView_shr_rightIcon);
        String title = typedArray.getString(R.styleable.SimpleHybirdRowView_shr_title);
        String subTitle = typedArray.getString(R.styleable.SimpleHybirdRowView_shr_subTitle);
        //默认15dp
        float titleSize = typedArray.getDimension(R.styleable.SimpleHybirdRowView_shr_titleSize, dpToPx(getContext(), 15));
        //默认15dp
        float subTitleSize = typedArray.getDimension(R.styleable.SimpleHybirdRowView_shr_subTitleSize, dpToPx(getContext(), 15));
        int titleColor = typedArray.getColor(R.styleable.SimpleHybirdRowView_shr_titleColor, Color.parseColor("#333333"));
        int subTitleColor = typedArray.getColor(R.styleable.SimpleHybirdRowView_shr_subTitleColor, Color.parseColor("#999999"));
        int dividerColor = typedArray.getColor(R.styleable.SimpleHybirdRowView_shr_dividerColor, Color.parseColor("#E1E1E1"));
        boolean hasDivider = typedArray.getBoolean(R.styleable.SimpleHybirdRowView_shr_hasDivider, false);
        typedArray.recycle();
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout. The findViewById lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.item_simple_hybird_row, this);
        leftIcon = (ImageView) findViewById(R.id.iv_simple_left_icon);
        rightIcon = (ImageView) findViewById(R.id.iv_simple_row_right_icon);
        titleView = (TextView) findViewById(R.id.iv_simple_title);
        subtitleView = (TextView) findViewById(R.id.iv_simple_subtitle);
        bindIcon(leftIconDrawable, leftIcon);
        bindIcon(rightIconDrawable, rightIcon);
        // A missing attribute leaves whatever text the inflated layout already has.
        if (title != null) {
            titleView.setText(title);
        }
        if (subTitle != null) {
            subtitleView.setText(subTitle);
        }
        // COMPLEX_UNIT_PX is used because the sizes above are already in pixels, so they must not
        // be scaled again.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
        titleView.setTextColor(titleColor);
        subtitleView.setTextColor(subTitleColor);

        // The divider is added after the inflated content, so it is drawn on top of it at the
        // bottom edge. Its height is 0.5 dp rounded, which is 2 px at density 3.0.
        if (hasDivider) {
            View dividerView = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(getContext(), 0.5f));
            layoutParams.gravity = Gravity.BOTTOM;
            dividerView.setLayoutParams(layoutParams);
            dividerView.setBackgroundColor(dividerColor);
            addView(dividerView);
        }
    }


    public void setSubTitle(String subTitle) {
        // A null or empty argument clears the subtitle rather than keeping the old text.
        subtitleView.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
    }


    /**
     * An icon without a drawable is set to GONE, so the layout does not keep space for it.
     */
    private void bindIcon(Drawable drawable, ImageView imageView) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
        imageView.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    /**
     * Rounds to the nearest pixel. Example: 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, which
     * truncates to 41.
     */
    int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
