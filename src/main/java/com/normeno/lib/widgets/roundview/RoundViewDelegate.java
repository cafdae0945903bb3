/*
 * Draws a rounded background for the view it belongs to: a GradientDrawable with a fill colour,
 * a corner radius and an optional stroke. The values come from the RoundView attrs
 * (rv_backgroundColor, rv_cornerRadius, rv_strokeWidth, rv_strokeColor, rv_isRadiusHalfHeight)
 * or from the setters, each of which redraws the background. A view whose layout sets none of
 * these attrs keeps its own background until a setter is called.
 */
package com.normeno.lib.widgets.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.normeno.lib.R;

public class RoundViewDelegate {

    private final View view;
    private int backgroundColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, Color.TRANSPARENT);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT);
        isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        boolean styled = ta.getIndexCount() > 0;
        ta.recycle();
        if (styled) {
            setBgSelector();
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    /**
     * @param cornerRadius the radius in dp
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = (int) (cornerRadius * view.getResources().getDisplayMetrics().density + 0.5f);
        setBgSelector();
    }

    /**
     * Sets the rounded background on the view. With rv_isRadiusHalfHeight the radius is half the
     * view's height, so the views call this again when their size changes.
     */
    public void setBgSelector() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }
}
