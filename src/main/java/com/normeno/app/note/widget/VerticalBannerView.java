/*
 * Runs a vertical rotating banner with two item views. The ticker binds the next item into the
 * hidden view, slides both views up by the banner's height, then swaps the two references so the
 * outgoing view is reused next time. setupViews rebuilds both views from position 0 on setAdapter
 * and on each data change, and start and stop decide whether the ticker keeps reposting itself.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.normeno.app.note.ui.adapter.home.VerticalBannerAdapter;

/**
 * 垂直滚动的公告栏：显示适配器中的一条，每隔几秒向上滚动到下一条，循环往复
 */
public class VerticalBannerView extends FrameLayout implements VerticalBannerAdapter.DataChangeListener {

    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private VerticalBannerAdapter adapter;
    private View currentView;
    private View nextView;
    private int position;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Returning here also ends the repost chain; with fewer than two items nothing rotates
            // until setupViews or start posts the ticker again.
            if (!running || adapter == null || adapter.getCount() < 2) {
                return;
            }
            // Wraps around: with 3 items, position 2 moves to 0.
            final int next = (position + 1) % adapter.getCount();
            bind(nextView, next);
            // The next view starts one full height below and slides to 0 while the current one
            // slides to minus one height, both over 500 ms.
            nextView.setTranslationY(getHeight());
            nextView.setVisibility(VISIBLE);
            currentView.animate().translationY(-getHeight()).setDuration(DURATION);
            nextView.animate().translationY(0).setDuration(DURATION);
            View shown = nextView;
            nextView = currentView;
            // After the swap nextView refers to the view just moved out, which the next tick
            // rebinds and places below again.
            currentView = shown;
            position = next;
            postDelayed(this, INTERVAL);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(VerticalBannerAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(this);
        setupViews();
    }

    @Override
    public void onDataChanged() {
        setupViews();
    }

    /**
     * 开始滚动（少于两条时不滚动）
     */
    public void start() {
        if (!running) {
            running = true;
            // The running flag keeps repeated start calls from posting several tickers.
            postDelayed(ticker, INTERVAL);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void setupViews() {
        removeAllViews();
        position = 0;
        if (adapter.getCount() == 0) {
            // With no items both views are removed and nothing is shown.
            return;
        }
        currentView = adapter.createView(this);
        nextView = adapter.createView(this);
        nextView.setVisibility(INVISIBLE);
        bind(currentView, 0);
        addView(nextView);
        // Added last so currentView draws above nextView.
        addView(currentView);
        if (running) {
            // Restarts the 3 s wait so the rebuilt views get a full interval before the first
            // slide.
            removeCallbacks(ticker);
            postDelayed(ticker, INTERVAL);
        }
    }

    @SuppressWarnings("unchecked")
    private void bind(View view, int position) {
        // The adapter's position is set before binding, so bindView can tell which item it is
        // showing.
        adapter.setPosition(position);
        adapter.bindView(view, adapter.getItem(position));
    }
}
