/*
 * Shrinks the text size so that the trimmed text fits the last measure spec's width minus padding,
 * never going below a minimum read from XML attributes. The check runs in onDraw after the normal
 * draw, and setTextSize then triggers a new layout and draw at the smaller size.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.normeno.app.note.R;

/**
 *  自动缩放字体大小的TextView
 */
public class CustomFitViewTextView extends AppCompatTextView {
    private static final String TAG = "CustomFitViewTextView";
    private int maxWidth;
    /**
     * A pixel value, overridden by the dimension at index 0 of the styleable array.
     */
    private float minTextSize = 10;

    public CustomFitViewTextView(Context context) {
        this(context, null);
    }

    public CustomFitViewTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFitViewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFitViewTextView);
        minTextSize = array.getDimension(R.styleable.CustomFitViewTextView_cfv_minTextSize, minTextSize);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextPaint paint = getPaint(); //取到当前TextView的Paint
        float ratio;
        //原始字号尺寸
        final float initTextSize = getTextSize();
        String trim = getText().toString().trim();
        float measureWidth = paint.measureText(trim);
        // Assumes the text width grows in proportion to the text size. Example: 300 px of text at
        // size 30 with maxWidth 200 gives a ratio of 10 and a target size of 20 px.
        if (measureWidth > maxWidth) {
            ratio = measureWidth / initTextSize;
            float targetTextSize = maxWidth / ratio;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize < minTextSize ? minTextSize : targetTextSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the size from the width spec minus the horizontal padding, which is the width
        // available to the text.
        maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    }
}
