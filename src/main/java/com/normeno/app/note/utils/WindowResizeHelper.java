/*
 * Keeps an activity's content view sized to the part of the window left visible, so the content
 * shrinks above the soft keyboard. attach creates a helper that registers a global layout
 * listener, and that listener holds the only reference to it. On each layout pass the visible
 * height is recomputed. Only when that height changed does the helper set the content's layout
 * height and request a new layout.
 */
package com.normeno.app.note.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.normeno.lib.util.DensityUtils;

/**
 * 监听键盘弹出事件
 * 窗口大小变化时调整内容高度的辅助类
 */
public class WindowResizeHelper {

    /**
     * Activity SoftKeyboard状态 辅助类
     * @param activity
     */
    public static void attach(Activity activity){
        new WindowResizeHelper(activity);
    }

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private WindowResizeHelper(Activity activity) {
        // This must run after the activity's content is set, since the first child of the content
        // frame is taken.
        FrameLayout function = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = function.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resizeContent();
                    }
                });
        // The cast holds because the view is a direct child of the content FrameLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        // 获取界面可用高度
        int visible = computeVisibleHeight();
        // Skipping an unchanged height avoids asking for a new layout on every layout pass.
        if (visible != lastVisibleHeight) {
            int max = contentView.getRootView().getHeight();
            int diff = max - visible;
            // With a root height of 2000, a visible height of 1200 gives diff 800, which is above
            // 500, so the content gets 1200; a visible height of 1900 gives diff 100, so the
            // content keeps the full 2000.
            if (diff > max / 4) {
                contentParams.height = max - diff;// 减去键盘高度
            } else {
                contentParams.height = max;// 设置Content高度
            }
            contentView.requestLayout();// 请求重新布局
            lastVisibleHeight = visible;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The 28 dp allowance is converted to pixels and added to the visible frame's height.
        return (r.bottom - r.top) + DensityUtils.dp2px(28.0F);// 可见高度额外加上 28 的补偿值
    }
}
