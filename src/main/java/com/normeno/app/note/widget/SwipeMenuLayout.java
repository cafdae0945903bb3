/*
 * Lays out a swipe-to-reveal row: child 0 is the content at full width, and later children are
 * menus placed past its right edge. Dragging moves scrollX between 0 and menuWidth, the summed
 * width of the visible menus, which slides the menus into view. The intercept and touch handlers
 * share the down and last coordinates and the dragging flag. Once a horizontal drag passes the
 * touch slop, this view takes over the gesture, and on release it animates to fully open or fully
 * closed.
 */
package com.normeno.app.note.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单条目：第一个子 View 为内容，其余子 View 为菜单，依次排在内容右侧；
 * 向左滑动拉出菜单，松手时滑过菜单一半则展开，否则收起。关闭侧滑时菜单收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * Recomputed on every measure pass; it is the largest scrollX a drag or settle can reach.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Snaps closed without animation whether swiping is being enabled or disabled.
        close(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content gets the exact parent width, and its measured height becomes the row's
            // height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // Each menu may be at most the row width and is forced to the content's height.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children sit side by side from x = 0, so in a 1080 px row the first menu starts at
            // 1080 and shows only once the row is scrolled.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // 菜单展开时点到内容区域：收起菜单并吃掉这次点击
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    close(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
            default:
                break;
        }
        // Returning true once dragging starts takes the rest of the gesture away from the child,
        // which receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                super.onTouchEvent(ev);
                // Claiming the down event keeps later moves coming here even when no child
                // consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                if (dragging) {
                    // Moving the finger left raises scrollX: scrollX 100, lastX 500 and a new x of
                    // 450 give 150, which is then clamped to 0..menuWidth.
                    int scrollX = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, menuWidth)), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles to the nearer end: with menuWidth 300, a scrollX of 160 opens fully
                    // and 150 closes.
                    smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A drag starts only past the touch slop and only when the move is more horizontal than
        // vertical, so vertical scrolling of a parent list still works.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            // Resetting lastX here avoids a jump by the slop distance on the first scroll step.
            lastX = ev.getX();
            if (getParent() != null) {
                // Keeps a scrolling parent from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * 收起菜单
     */
    private void close(boolean animate) {
        if (animate) {
            smoothScrollTo(0);
        } else {
            // Cancelling first stops a running animation from scrolling the row open again after
            // the jump.
            if (animator != null) {
                animator.cancel();
            }
            scrollTo(0, 0);
        }
    }

    private void smoothScrollTo(int x) {
        // Only one animation runs at a time; a new target replaces the old one and animates from
        // the current scrollX over 200 ms.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
