/*
 * A ConstraintLayout with the rounded background of RoundViewDelegate.
 */
package com.normeno.lib.widgets.roundview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class RoundConstraintLayout extends ConstraintLayout {

    private final RoundViewDelegate delegate;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate is built after super so the attrs can be read; it may replace the
        // background right here.
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The half-height radius depends on getHeight(), which is 0 before the first layout; for
        // example, a 48px-high view gets a 24px radius here.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setBgSelector();
        }
    }
}
