/*
 * A RelativeLayout with the rounded background of RoundViewDelegate.
 */
package com.normeno.lib.widgets.roundview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.util.AttributeSet;

public class RoundRelativeLayout extends RelativeLayout {

    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built after super; when the layout sets any RoundView attr, the background is replaced
        // during construction.
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redrawn on each size change, because a half-height radius must follow the new height,
        // e.g. 60px high gives a 30px radius.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setBgSelector();
        }
    }
}
