/*
 * A vertical layout with a page container that takes all the space above a 56 dp tab bar. Callers
 * chain the setters, then call build() once. build() places the bar (inside a HorizontalScrollView
 * when scrollable), creates a tab for each title, adds every fragment to the container and selects
 * defaultTab. Tabs and fragments are matched by list position, and selectTab shows one fragment,
 * hides the others and recolors every tab.
 */
package com.normeno.app.note.widget.BottomNavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.BottomNavigation.utils.DensityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：上方是页面容器，下方是标签栏，点击标签切换到对应的 Fragment
 */
public class BottomNavigation extends LinearLayout {

    /**
     * Empty by default, so build() without titles creates no tabs, and selectTab then ignores
     * every position.
     */
    private String[] titles = new String[0];
    private int[] normalIcons;
    private int[] selectedIcons;
    /**
     * Index i is the page for tab i; if this list is shorter than titles, selecting a later tab
     * hides every page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int tabMode;//1：图标和文字，其他：只显示文字
    private int tabSize;//可滚动时每个标签的宽度（dp）
    private OnTabClickListener onTabClickListener;
    private int defaultTab;
    private boolean scrollable;

    private final FrameLayout contentView;
    private final LinearLayout tabBar;
    private final List<LinearLayout> tabViews = new ArrayList<>();

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new FrameLayout(context);
        // The container needs an id because fragment transactions add pages by container view id.
        contentView.setId(R.id.home_bottom_navigation_content);
        // A height of 0 with weight 1 gives the container whatever height the tab bar leaves.
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        // The bar is attached only in build(), where scrollable decides whether it sits inside a
        // scroll view.
        tabBar.setBackgroundColor(Color.WHITE);
    }

    public BottomNavigation titles(String[] titles) {
        this.titles = titles;
        return this;
    }

    public BottomNavigation normalIcons(int[] normalIcons) {
        this.normalIcons = normalIcons;
        return this;
    }

    public BottomNavigation selectedIcons(int[] selectedIcons) {
        this.selectedIcons = selectedIcons;
        return this;
    }

    public BottomNavigation fragments(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public BottomNavigation fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BottomNavigation tabMode(int tabMode) {
        this.tabMode = tabMode;
        return this;
    }

    public BottomNavigation tabSize(int tabSize) {
        this.tabSize = tabSize;
        return this;
    }

    public BottomNavigation onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    public BottomNavigation defaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
        return this;
    }

    public BottomNavigation scrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    /**
     * 创建标签，把页面加入容器并选中默认标签
     */
    public void build() {
        // 56 dp, e.g. 168 px at density 3.
        int height = DensityHelper.dpToPx(getContext(), 56);
        if (scrollable) {
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(tabBar);
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = createTab(i);
            // Scrollable tabs get tabSize dp each and can overflow the width; otherwise equal
            // weights split the width, e.g. four tabs take a quarter each.
            LayoutParams params = scrollable
                    ? new LayoutParams(DensityHelper.dpToPx(getContext(), tabSize), ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            tabBar.addView(tab, params);
            tabViews.add(tab);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            // Fragments the FragmentManager already holds, such as ones restored after the
            // activity is recreated, are not added a second time.
            if (!fragment.isAdded()) {
                transaction.add(contentView.getId(), fragment, fragment.getClass().getName());
            }
        }
        // commitAllowingStateLoss lets this run even after state was saved, at the cost that the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
        // Must follow the tab loop, since selectTab checks the position against tabViews.
        selectTab(defaultTab);
    }

    private LinearLayout createTab(final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        int iconSize = DensityHelper.dpToPx(getContext(), 24);
        // The icon view is always added as child 0, even when hidden, because selectTab reads
        // children 0 and 1 by index.
        icon.setVisibility(tabMode == 1 && normalIcons != null ? View.VISIBLE : View.GONE);
        tab.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView title = new TextView(getContext());
        title.setText(titles[position]);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can also be set after build().
                if (onTabClickListener != null && onTabClickListener.onTabClick(v, position)) {
                    return;
                }
                selectTab(position);
            }
        });
        return tab;
    }

    /**
     * 选中标签：显示对应的页面，隐藏其他页面
     */
    public void selectTab(int position) {
        // Out-of-range positions, including any call before build(), change nothing.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == position;
            ImageView icon = (ImageView) tabViews.get(i).getChildAt(0);
            TextView title = (TextView) tabViews.get(i).getChildAt(1);
            // Tabs beyond the end of the icon array keep whatever image they already show.
            int[] icons = selected ? selectedIcons : normalIcons;
            if (icons != null && i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.colorAccent : R.color.home_text_secondary));
        }
    }

    /**
     * 标签点击，返回 true 表示已处理，不再切换页面
     */
    public interface OnTabClickListener {
        boolean onTabClick(View view, int position);
    }
}
