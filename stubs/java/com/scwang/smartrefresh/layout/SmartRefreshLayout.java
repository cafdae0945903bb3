/* Stand-in for SmartRefreshLayout 1.x (not served by any registry): a ViewGroup that wraps one content
 * child. Pulling down at the top of the content starts a refresh, pulling up at its bottom (or, with
 * auto load-more, scrolling a list to its end) starts loading more; each calls its listener, and the
 * finish calls put the content back. A plain text header and footer show the state.
 * Callers use the library's obfuscated names, kept as called:
 *   b(boolean) setEnableLoadMore, c(boolean) setEnableAutoLoadMore, s(boolean) setNoMoreData,
 *   v(boolean) finishRefresh(success), g() finishRefresh, h() finishLoadMore,
 *   i() finishLoadMoreWithNoMoreData. */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;
    private View content;

    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;
    private int state = STATE_NONE;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 not dragging
    private float offset;
    private ValueAnimator animator;
    private boolean scrollListenerAdded;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newIndicator(context, "下拉可以刷新");
        footer = newIndicator(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView newIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setText(text);
        return view;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != footer) {
            content = child;
        }
    }

    // ---- settings ----

    /** setEnableLoadMore */
    public SmartRefreshLayout b(boolean enabled) {
        enableLoadMore = enabled;
        manualLoadMore = true;
        return this;
    }

    /** setEnableAutoLoadMore: load more as soon as a list is scrolled to its end. */
    public SmartRefreshLayout c(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** setNoMoreData: while true, loading more is not offered. */
    public SmartRefreshLayout s(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    // ---- finishing ----

    /** finishRefresh */
    public SmartRefreshLayout g() {
        return v(true);
    }

    @Override
    public SmartRefreshLayout v(boolean success) {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            s(false);
            header.setText(success ? "刷新完成" : "刷新失败");
            animateTo(0);
        }
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout h() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            animateTo(0);
        }
        return this;
    }

    /** finishLoadMoreWithNoMoreData */
    public SmartRefreshLayout i() {
        h();
        return s(true);
    }

    // ---- starting ----

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        animateTo(indicatorHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    g();
                }
            }, 3000);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        footer.setText("正在加载...");
        animateTo(-indicatorHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            h();
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == STATE_NONE;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    lp == null ? LayoutParams.MATCH_PARENT : lp.height);
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
            contentHeight = content.getMeasuredHeight();
        }
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), indicatorSpec);
        footer.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), indicatorSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        header.layout(left, top - indicatorHeight, right, top);
        footer.layout(left, bottom, right, bottom + indicatorHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View scrollable = findScrollable(content);
        if (!scrollListenerAdded && scrollable instanceof RecyclerView) {
            scrollListenerAdded = true;
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && enableAutoLoadMore && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    // ---- dragging ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = dragDirectionFor(event.getY() - downY);
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dragDirection == 0) {
                    dragDirection = dragDirectionFor(dy);
                }
                if (dragDirection > 0) {
                    setOffset(Math.max(0, Math.min(dy / 2, indicatorHeight * 2)));
                    header.setText(offset >= indicatorHeight ? "释放立即刷新" : "下拉可以刷新");
                } else if (dragDirection < 0) {
                    setOffset(Math.min(0, Math.max(dy / 2, -indicatorHeight * 2)));
                    footer.setText(offset <= -indicatorHeight ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                if (direction > 0 && offset >= indicatorHeight) {
                    startRefresh();
                } else if (direction < 0 && offset <= -indicatorHeight) {
                    startLoadMore();
                } else if (direction != 0) {
                    animateTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int dragDirectionFor(float dy) {
        if (state != STATE_NONE || content == null) {
            return 0;
        }
        View target = findScrollable(content);
        if (target == null) {
            target = content;
        }
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && canLoadMore() && !target.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    /** The first visible scrolling view in the content, which decides whether it is at its top or end. */
    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float offset) {
        this.offset = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset);
        footer.setTranslationY(offset);
    }
}
