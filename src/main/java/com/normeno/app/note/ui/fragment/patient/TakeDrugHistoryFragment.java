/*
 * Shows a paged, refreshable history of drug-taking records for the user id passed in the
 * arguments. initViews reads the id, shows loading and starts the first load. Refresh, load-more
 * and retry all lead to loadData, which passes a refresh flag and the id to the presenter. Results
 * come back through showTakeDrugHistory, showEmpty and setLoadMoreEnabled, and the adapter is
 * created on the first result and reused after that.
 */
package com.normeno.app.note.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.TakeDrugHistoryBean;
import com.normeno.app.note.contract.patient.TakeDrugHistoryContract;
import com.normeno.app.note.patient.TakeDrugHistoryPresenter;
import com.normeno.app.note.ui.adapter.patient.TakeGrugHistoryAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.List;

public class TakeDrugHistoryFragment extends BaseMVPCompatFragment<TakeDrugHistoryPresenter> implements TakeDrugHistoryContract.TakeDrugHistoryView {


    @BindView(R.id.srl_take_drug_history)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_take_drug_history)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_take_drug_history)
    RecyclerView mRecyclerView;

    /**
     * This stays null until the first results arrive. Later results only trigger
     * notifyDataSetChanged.
     */
    private TakeGrugHistoryAdapter adapter;

    private String userId;

    public static TakeDrugHistoryFragment newInstance(String userId) {
        Bundle args = new Bundle();
        TakeDrugHistoryFragment fragment = new TakeDrugHistoryFragment();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return TakeDrugHistoryPresenter.newInstance();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // The key matches the one written by newInstance. getArguments returns null if the
        // fragment was built another way.
        userId = getArguments().getString("userId");
        mStatusViewLayout.setOnRetryListener(new TakeDrugRetryListener());
        mStatusViewLayout.showLoading();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        initRefreshLayout();
        loadData(true);
    }


    @Override
    public void onRetry() {
        // Both views are checked because this can run after unbind. It calls g() and then shows
        // the error state.
        if (mRefreshLayout != null && mStatusViewLayout != null) {
            mRefreshLayout.g();
            mStatusViewLayout.showError();
        }
    }

    private void initRefreshLayout() {
        // setRefreshLayout hands the layout to the base class. b(true) is then called on it.
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.b(true);
        // A pull-to-refresh reloads from the start, while a load-more below passes false to ask
        // for the following data.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    @Override
    public void showLoading() {
        if (mRefreshLayout != null) {
            // This calls i() on the refresh layout only.
            mRefreshLayout.i();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean b) {
        if (mRefreshLayout != null) {
            // This calls h() on the refresh layout for any value of b.
            mRefreshLayout.h();
        }
    }

    @Override
    public void showEmpty() {
        if (mStatusViewLayout != null && mRefreshLayout != null) {
            // Unlike the recommended-drug list, this also calls i() on the refresh layout when the
            // list is empty.
            mStatusViewLayout.showEmpty();
            mRefreshLayout.i();
        }
    }

    @Override
    public void showTakeDrugHistory(List<TakeDrugHistoryBean> beanList, boolean loadMoreEnabled) {
        // An empty list leaves the status view unchanged, so an earlier loading or empty state
        // stays on screen.
        if (!beanList.isEmpty()) {
            mStatusViewLayout.showContent();
        }
        setupAdapter(beanList);
    }

    private void setupAdapter(List<TakeDrugHistoryBean> beanList) {
        if (adapter == null) {
            // The first call creates the adapter from the given list. Later calls only call
            // notifyDataSetChanged and do not pass the new list to the adapter.
            adapter = new TakeGrugHistoryAdapter(beanList);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // s(false) is called before each refresh request only, not before load-more requests.
            mRefreshLayout.s(false);
        }
        presenter.loadTakeDrugHistory(isRefresh, userId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_take_drug_history;
    }

    class TakeDrugRetryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A retry tap reloads from the start.
            loadData(true);
        }
    }
}
