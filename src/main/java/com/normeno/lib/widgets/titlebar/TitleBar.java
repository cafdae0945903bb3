/*
 * The bar at the top of a screen: a back arrow on the left, the title in the middle, and on the
 * right either a text or an icon. TitleBarBuilder builds one and puts it into the activity, just
 * above the base_activity_content container of BaseCompatActivity's base layout.
 */
package com.normeno.lib.widgets.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normeno.lib.R;

public class TitleBar extends RelativeLayout {

    public final TextView titleView;
    public final TextView rightTextView;
    private final ImageView leftView;
    private final ImageView rightIconView;

    public TitleBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lib_title_bar, this, true);
        setBackgroundResource(R.color.white);
        titleView = (TextView) findViewById(R.id.lib_title_bar_title);
        rightTextView = (TextView) findViewById(R.id.lib_title_bar_right_text);
        leftView = (ImageView) findViewById(R.id.lib_title_bar_left);
        rightIconView = (ImageView) findViewById(R.id.lib_title_bar_right_icon);
    }

    /**
     * Collects the bar's title, right text or icon and click listeners; build() makes the bar
     * once and returns that same bar on every later call.
     */
    public static class TitleBarBuilder {

        private final Activity activity;
        private String title;
        private String rightText;
        private int rightTextColor;
        private int rightIcon;
        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;
        private TitleBar titleBar;

        /**
         * @param context the activity that shows the bar
         */
        public TitleBarBuilder(Context context) {
            this.activity = (Activity) context;
        }

        public TitleBarBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TitleBarBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public TitleBarBuilder setRightTextColor(@ColorRes int rightTextColor) {
            this.rightTextColor = rightTextColor;
            return this;
        }

        public TitleBarBuilder setRightIcon(@DrawableRes int rightIcon) {
            this.rightIcon = rightIcon;
            return this;
        }

        /**
         * Replaces the default action of the back arrow, which is the activity's onBackPressed.
         */
        public TitleBarBuilder setLeftClickListener(View.OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        /**
         * Called on a tap on the right text or the right icon.
         */
        public TitleBarBuilder setRightClickListener(View.OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        public TitleBar build() {
            if (titleBar != null) {
                return titleBar;
            }
            titleBar = new TitleBar(activity);
            titleBar.titleView.setText(title);
            titleBar.rightTextView.setText(rightText);
            titleBar.rightTextView.setOnClickListener(rightClickListener);
            if (rightIcon != 0) {
                titleBar.rightIconView.setImageResource(rightIcon);
                titleBar.rightIconView.setVisibility(View.VISIBLE);
                titleBar.rightIconView.setOnClickListener(rightClickListener);
            }
            if (rightTextColor != 0) {
                titleBar.rightTextView.setTextColor(ContextCompat.getColor(activity, rightTextColor));
            }
            titleBar.leftView.setOnClickListener(leftClickListener != null ? leftClickListener
                    : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.onBackPressed();
                        }
                    });
            View content = activity.findViewById(R.id.base_activity_content);
            ViewGroup parent = (ViewGroup) content.getParent();
            parent.addView(titleBar, parent.indexOfChild(content), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.lib_title_bar_height)));
            return titleBar;
        }
    }
}
