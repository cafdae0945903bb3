/*
 * Wraps a screen's content (the children declared inside it in the layout) and switches between
 * four states: the content itself, loading, empty and error. Each show method makes its own
 * state visible and hides the others, content included. A tap on the empty or error view calls
 * the retry listener. The content is shown until the first show call.
 */
package com.normeno.lib.widgets.statusview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeno.lib.R;

public class StatusViewLayout extends FrameLayout {

    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private final ImageView emptyIcon;
    private final TextView emptyText;
    private OnClickListener onRetryListener;

    public StatusViewLayout(Context context) {
        this(context, null);
    }

    public StatusViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_status_view, this, true);
        loadingView = findViewById(R.id.lib_status_view_loading);
        emptyView = findViewById(R.id.lib_status_view_empty);
        errorView = findViewById(R.id.lib_status_view_error);
        emptyIcon = (ImageView) findViewById(R.id.lib_status_view_empty_icon);
        emptyText = (TextView) findViewById(R.id.lib_status_view_empty_text);
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onClick(v);
                }
            }
        };
        emptyView.setOnClickListener(retry);
        errorView.setOnClickListener(retry);
    }

    public void setOnRetryListener(OnClickListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void setEmptyDrawable(@DrawableRes int resId) {
        emptyIcon.setImageResource(resId);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    /**
     * Shows the empty view with the default message.
     */
    public void showEmpty() {
        emptyText.setText(R.string.lib_status_view_empty);
        show(emptyView);
    }

    public void showEmpty(String message) {
        emptyText.setText(message);
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * Shows the given state view, or the content children when it is null.
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            boolean visible = state == null ? !isState : child == state;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
