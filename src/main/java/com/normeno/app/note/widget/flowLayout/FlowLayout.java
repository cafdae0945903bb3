/*
 * Places children left to right in rows and wraps to a new row when the next child, margins
 * included, would pass the content width; rows past maxLine add no size and their children are
 * laid out at zero size. onMeasure and onLayout run the same wrapping rule over the same children
 * and skip GONE ones, so the row a child gets in layout matches the size measured for it, and any
 * change to one loop must be copied to the other. The LayoutParams overrides give every child
 * MarginLayoutParams, which both loops cast to.
 */
package com.normeno.app.note.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换到下一行；超过最大行数的子 View 不显示
 */
public class FlowLayout extends ViewGroup {

    /**
     * No limit by default; because line starts at 1, a value below 1 leaves room for no rows and
     * the height becomes the padding alone.
     */
    private int maxLine = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param maxLine 最多显示的行数
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        // The row limit changes both the measured height and which children get placed, so a new
        // measure and layout pass is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under UNSPECIFIED the width can never force a wrap, so all children share one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's whole spec with nothing counted as used,
            // so its size does not depend on how full its row is.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A wrap happens only when the row already holds something, so a child wider than
            // maxWidth gets a row to itself with no empty row before it. Example: maxWidth 300 and
            // three children 120 wide; at the third, 240 + 120 = 360 > 300, so row one closes at
            // 240 and the third child starts row two.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                line++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Once a wrap goes past maxLine the loop stops, so only the rows already closed count
            // toward the size.
            if (line > maxLine) {
                break;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Closes the last open row, except when the loop stopped past maxLine, because that row
        // was never started.
        if (line <= maxLine) {
            usedWidth = Math.max(usedWidth, lineWidth);
            usedHeight += lineHeight;
        }
        // resolveSize keeps the content size under AT_MOST unless it exceeds the limit, and uses
        // the spec size under EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is taken relative to this view, so it equals the maxWidth limit from
        // onMeasure when the view got the width it measured.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as in onMeasure, except that left starts from the left padding
            // instead of zero.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                line++;
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // line only grows, so after the first child past maxLine every later visible child
            // also lands here.
            if (line > maxLine) {
                // 超出最大行数：不占位置
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Margins only shift the child inside its slot, and left advances by the whole slot,
            // including both margins.
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Together with the three generateLayoutParams overrides, this makes a child added with other
     * params get MarginLayoutParams, so the casts in both layout passes hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
