/*
 * Shows the user's fans in a pull-to-refresh list with paging. The first load, a pull-down refresh
 * and the status view's retry all call loadFans(true), while load-more calls loadFans(false). The
 * presenter's results come back through the FansContract view methods. The status layout starts on
 * the empty message, switches to content only when a non-empty list arrives, and switches to the
 * error layout on an error.
 */
package com.normeno.app.note.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.MyFansListBean;
import com.normeno.app.note.personal.contract.FansContract;
import com.normeno.app.note.personal.MyFansPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.personal.MyFansAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.List;

/**
 * 我的粉丝列表
 */
public class MyFansListActivity extends BaseMVPCompatActivity<MyFansPresenter> implements OnRefreshLoadMoreListener, FansContract.IView {
    @BindView(R.id.rv_my_fans_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_my_fans)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.srl_my_fans_refresh)
    SmartRefreshLayout mRefreshLayout;
    private MyFansAdapter adapter;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return MyFansPresenter.create();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String statusTitle = getString(R.string.my_fans_title);
        new TitleBar.TitleBarBuilder(this).setTitle(statusTitle).build();
        initRefresh();
        initStatusView();
    }

    private void initRefresh() {
        // onRetry ignores its view argument and just starts a reset load.
        onRetry(mRefreshLayout);
        mRefreshLayout.c(true);
        mRefreshLayout.b(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void onRetry(View view) {
        loadFans(true);
    }

    private void initStatusView() {
        // Retry from the error layout does the same reset load as a pull-down.
        mStatusViewLayout.setOnRetryListener(v -> onRetry((View) v));
        mStatusViewLayout.showEmpty("暂时没有粉丝哦~");
    }

    @Override
    protected void initData() {
        loadFans(true);
    }

    /**
     * reset is passed to the presenter: true for the first load and for refresh, false for
     * load-more.
     */
    private void loadFans(boolean reset) {
        if (reset) {
            mRefreshLayout.s(false);
        }
        presenter.loadMyFans(reset);
    }

    @Override
    public void showFans(List<MyFansListBean.MyFansItemBean> fansList, boolean isRefresh) {
        // An empty list leaves the status layout as it is, so the empty message or the error stays
        // visible.
        if (!fansList.isEmpty()) {
            mStatusViewLayout.showContent();
        }

        // The adapter is built once with the first list; later calls only run notifyDataSetChanged
        // and do not hand fansList to it.
        if (adapter == null) {
            adapter = new MyFansAdapter(fansList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyState() {
        // The null checks cover results that arrive after unbind has cleared the view fields.
        if (mRefreshLayout != null) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.h();
        }
    }

    @Override
    public void hideRefreshing() {
        // Both views must still be bound; after unbind the call does nothing.
        if (mStatusViewLayout != null && mRefreshLayout != null) {
            mStatusViewLayout.showEmpty("暂时没有粉丝哦~");
            mRefreshLayout.i();
        }
    }

    @Override
    public void showError() {
        // Goes through onEmptyHook so the base hook runs before the error layout is shown.
        onEmptyHook();
    }

    @Override
    public void onEmptyHook() {
        super.onEmptyHook();
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showError();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fans_list;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadFans(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadFans(true);
    }
}
