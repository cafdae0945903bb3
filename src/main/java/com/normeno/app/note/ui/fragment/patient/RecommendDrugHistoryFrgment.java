/*
 * Shows a paged, refreshable list of recommended-drug records for the user id passed in the
 * arguments. initViews registers with RxBus, reads the id, shows loading and starts the first
 * load. Refresh, load-more and retry all lead to loadData, which asks the presenter for data with
 * a refresh flag. The presenter reports back through showRecommendDrugs, showEmpty, hideRefresh
 * and setLoadMoreEnabled. Bus events can reload the list or remove items by diagnosisId, and the
 * registration ends in onDestroy.
 */
package com.normeno.app.note.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.RecommendDrugItemBean;
import com.normeno.app.note.contract.patient.RecommendDrugHistoryContract;
import com.normeno.app.note.patient.RecommendDrugHistoryPresenter;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.activity.patient.RecommendDrugDetailActivity;
import com.normeno.app.note.ui.adapter.patient.RecommendDrugHistoryAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.Iterator;
import java.util.List;

public class RecommendDrugHistoryFrgment extends BaseMVPCompatFragment<RecommendDrugHistoryPresenter> implements OnLoadMoreListener, OnRefreshListener, RecommendDrugHistoryContract.RecommendDrugHistoryView {

    @BindView(R.id.srl_recommend_drug_list_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_recommend_drug)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_recommend_drug_list)
    RecyclerView mRecyclerView;

    /**
     * This stays null until the first results arrive and is reused afterwards. deleteEvent checks
     * it before touching the data.
     */
    RecommendDrugHistoryAdapter adapter;

    /**
     * The value is read from the arguments in initViews and sent with every load request.
     */
    private String userId;

    public static RecommendDrugHistoryFrgment newInstance(String userId) {
        Bundle args = new Bundle();
        RecommendDrugHistoryFrgment fragment = new RecommendDrugHistoryFrgment();
        // initViews reads the id back under this same key.
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return RecommendDrugHistoryPresenter.newInstance();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {

        // Registering is what lets the methods annotated for codes 10002 and 10003 receive events.
        // It is paired with the unregister call in onDestroy.
        RxBus.getInstance().register(this);
        // getArguments returns null if the fragment was not created through newInstance, and this
        // call would then fail.
        userId = getArguments().getString("userId");
        mStatusViewLayout.setOnRetryListener(new RecommendDrugRetryListener());
        mStatusViewLayout.showLoading();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        initRefreshLayout();
        // The first load is treated as a refresh.
        loadData(true);
    }


    @Override
    public void onRetry() {
        // This runs both for retry and through hideRefresh. It calls g() on the refresh layout and
        // then switches to the error state.
        if (mRefreshLayout != null && mStatusViewLayout != null) {
            mRefreshLayout.g();
            mStatusViewLayout.showError();
        }
    }

    private void initRefreshLayout() {
        // setRefreshLayout hands the layout to the base class. b(true) is then called on it.
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.b(true);
        //刷新
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        //加载
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh reloads from the start with isRefresh set to true.
        loadData(true);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // A load-more passes false, which asks the presenter for the following data instead of a
        // fresh start.
        loadData(false);
    }

    @Override
    public void showLoading() {
        if (mRefreshLayout != null) {
            // This calls i() on the refresh layout and does not change the status view.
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
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void showRecommendDrugs(List<RecommendDrugItemBean> beanList, boolean loadMoreEnabled) {
        // An empty list leaves the status view in whatever state it already has, such as loading
        // or empty.
        if (!beanList.isEmpty()) {
            mStatusViewLayout.showContent();
        }
        setupAdapter(beanList);
    }

    @Override
    public void hideRefresh() {
        // This goes through onRetry, so it also shows the error state.
        onRetry();
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // s(false) is called before each refresh request only, not before load-more requests.
            mRefreshLayout.s(false);
        }
        presenter.loadRecommendDrugHistory(isRefresh, userId);
    }

    /**
     * The first call creates the adapter from the given list and attaches the item click handler.
     * Later calls only call notifyDataSetChanged and do not pass the new list to the adapter.
     */
    private void setupAdapter(List<RecommendDrugItemBean> beanList) {
        if (adapter == null) {
            adapter = new RecommendDrugHistoryAdapter(beanList);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    RecommendDrugItemBean item = (RecommendDrugItemBean) adapter.getItem(position);

                    Bundle bundle = new Bundle();
                    // The detail screen receives the tapped record's diagnosisId as an int under
                    // "diagnosisId".
                    bundle.putInt("diagnosisId", item.getDiagnosisId());
                    startActivity(RecommendDrugDetailActivity.class, bundle);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe(code = 10002)
    public void rxBusEvent() {
        loadData(true);
    }

    @Subscribe(code = 10003)
    public void deleteEvent(Bundle bundle) {
        if (bundle != null) {
            int diagnosisId = bundle.getInt("diagnosisId", -1);
            if (diagnosisId != -1 && adapter != null) {
                for (Iterator<RecommendDrugItemBean> iterator = adapter.getData().iterator(); iterator.hasNext();) {
                    if (iterator.next().getDiagnosisId() == diagnosisId) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();

                //隐藏列表页加载
                if (adapter.getData().size() == 0) {
                    // When the last item is removed, the empty state is shown and the hosting
                    // activity is told to hide its loading. That cast assumes the host is a
                    // PatientDetailActivity.
                    mStatusViewLayout.showEmpty();
                    ((PatientDetailActivity) getActivity()).hideLoading();//通知页面隐藏loading
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register call in initViews.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_drug_history;
    }

    class RecommendDrugRetryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A retry tap reloads from the start.
            loadData(true);
        }
    }
}
