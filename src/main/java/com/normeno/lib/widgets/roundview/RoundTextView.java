/*
 * A TextView with the rounded background of RoundViewDelegate.
 */
package com.normeno.lib.widgets.roundview;

import android.content.Context;
import android.widget.TextView;
import android.util.AttributeSet;

public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    /**
     * Sets the fill colour of the rounded background.
     */
    @Override
    public void setBackgroundColor(int color) {
        delegate.setBackgroundColor(color);
    }

    /**
     * @param cornerRadius the radius in dp
     */
    public void setCornerRadius(int cornerRadius) {
        delegate.setCornerRadius(cornerRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (delegate.isRadiusHalfHeight()) {
            delegate.setBgSelector();
        }
    }
}
