/*
 * Hosts two MyRecommendFragment pages, index 0 and 1, in a view pager with sliding tabs titled
 * from titles; no data is loaded here.
 */
package com.normeno.app.note.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.normeno.app.note.R;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.fragment.personal.MyRecommendFragment;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.adapter.CommonPageAdapter;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendActivity extends BaseMVPCompatActivity {
    @BindView(R.id.vp_my_recommend)
    ViewPager mViewPager;
    @BindView(R.id.tab_my_recommend)
    SlidingTabLayout mTabLayout;
    /**
     * Tab titles, meaning medicine picked up and medicine not yet picked up, match fragment
     * indexes 0 and 1 by position.
     */
    private String[] titles = new String[]{"已取药", "未取药"};

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.my_recommend_title)).build();
        setupViewPager();
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyRecommendFragment.newInstance(0));
        fragments.add(MyRecommendFragment.newInstance(1));
        CommonPageAdapter pageAdapter = new CommonPageAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, so both fragments stay alive when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pageAdapter);
        // The tab layout is attached after the pager has its adapter, and the titles array length
        // must equal the page count.
        mTabLayout.setViewPager(mViewPager, titles);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // This screen has no presenter and returns null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recommend;
    }
}
