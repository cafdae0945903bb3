/*
 * Shows the user's saved prescriptions in a paged, pull-to-refresh list backed by
 * OftenUsePrescriptionPresenter. initViews reads pageSource, shows the loading state and requests
 * the list. The presenter answers through the View callbacks, which update the refresh layout and
 * status view and create the adapter on the first data. Row actions open the editor, delete
 * through the presenter, or start a new prescription from the saved one. The fragment registers on
 * RxBus in initViews and unregisters in onDestroy; a bus event with code 10007 reloads the list.
 */
package com.normeno.app.note.ui.fragment.drugs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.OftenUseRxBean;
import com.normeno.app.note.contract.drug.FrequentPrescriptionContract;
import com.normeno.app.note.presenter.drug.OftenUsePrescriptionPresenter;
import com.normeno.app.note.ui.activity.drugs.CreateOftenUsePrescriptionActivity;
import com.normeno.app.note.ui.activity.patient.CreateRxActivity;
import com.normeno.app.note.ui.adapter.drugs.OftenUsePrescriptionAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.List;

/**
 * 常用处方：分页列表，左滑删除，点击条目编辑；开处方时（pageSource 为 1）可直接使用某个常用处方
 */
public class OftenUsePrescriptionFragment extends BaseMVPCompatFragment<OftenUsePrescriptionPresenter> implements
        FrequentPrescriptionContract.View {

    @BindView(R.id.rv_often_use_prescription_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_often_use_prescription)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_often_use_prescription)
    StatusViewLayout mStatusViewLayout;

    /**
     * 页面来源，为 1 时显示“使用”按钮
     */
    private int pageSource;

    /**
     * Created on the first showFrequentPrescriptions call and reused after that.
     */
    private OftenUsePrescriptionAdapter adapter;

    /**
     * pageSource is carried in the arguments bundle, so it survives fragment recreation.
     */
    public static OftenUsePrescriptionFragment newInstance(int pageSource) {
        Bundle bundle = new Bundle();
        OftenUsePrescriptionFragment fragment = new OftenUsePrescriptionFragment();
        bundle.putInt("pageSource", pageSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_often_use_prescription;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return OftenUsePrescriptionPresenter.create();
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments, or without the key, pageSource is 0.
            pageSource = getArguments().getInt("pageSource", 0);
        }

        mStatusViewLayout.setOnRetryListener(new RetryListener());
        // The status view stays in loading until a callback switches it to content, empty or
        // error.
        mStatusViewLayout.showLoading();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initRefreshLayout();
        loadData(true);

        RxBus.getInstance().register(this);
    }

    private void initRefreshLayout() {
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.b(true);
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

    /**
     * true is passed on start, pull-to-refresh, retry and the save event; false is passed only by
     * load-more.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            mRefreshLayout.s(false);
        }
        presenter.loadPrescriptions(refresh);
    }

    class RetryListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Retry puts the status view back into loading and requests the list again as a
            // refresh.
            mStatusViewLayout.showLoading();
            loadData(true);
        }
    }

    @OnClick(R.id.tv_create_often_use_prescription)
    public void onClick(View view) {
        // 新建常用处方
        if (view.getId() == R.id.tv_create_often_use_prescription) {
            startActivity(CreateOftenUsePrescriptionActivity.class);
        }
    }

    /**
     * 刷新时没有常用处方
     */
    @Override
    public void showLoading() {
        // Both views are checked for null because the callback may arrive after the bindings have
        // been cleared; the status view then switches to its empty state.
        if (mRefreshLayout != null && mStatusViewLayout != null) {
            mRefreshLayout.g();
            mStatusViewLayout.showEmpty();
        }
    }

    /**
     * 没有更多常用处方
     */
    @Override
    public void showEmpty() {
        if (mRefreshLayout != null) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // The same call is made whatever value visible holds.
        if (mRefreshLayout != null) {
            mRefreshLayout.h();
        }
    }

    @Override
    public void onEmptyHook() {
        if (mRefreshLayout != null && mStatusViewLayout != null) {
            mRefreshLayout.g();
            // The status view switches to its error state; the retry listener set in initViews
            // belongs to this status view.
            mStatusViewLayout.showError();
        }
    }

    @Override
    public void showFrequentPrescriptions(List<OftenUseRxBean> list, boolean isRefreshing) {
        // The refresh layout's g is called only for replies to a refresh.
        if (isRefreshing) {
            mRefreshLayout.g();
        }
        // An empty list leaves the status view in whatever state it already shows, such as loading
        // or empty.
        if (!list.isEmpty()) {
            mStatusViewLayout.showContent();
        }
        bindAdapter(list);
    }

    /**
     * 删除成功
     */
    @Override
    public void showPrescriptionPage(int position) {
        // Removes the row at the position handed back by the presenter; if that was the last row,
        // the status view switches to empty.
        adapter.remove(position);
        if (adapter.getData().isEmpty()) {
            mStatusViewLayout.showEmpty();
        }
    }

    private void bindAdapter(List<OftenUseRxBean> list) {
        // After the first call the argument is not handed to the adapter, so new rows appear only
        // if they were put into the list the adapter was created with.
        if (adapter == null) {
            adapter = new OftenUsePrescriptionAdapter(list, pageSource);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    // getItem returns null for an out-of-range position, for example a click that
                    // lands while rows are changing, so the handler stops there.
                    OftenUseRxBean item = adapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    int resId = view.getId();
                    if (resId == R.id.ll_item_often_use_rx_layout) {
                        // 编辑常用处方
                        Bundle bundle = new Bundle();
                        // Edit passes the id as an int under rx_id, whereas the use action below
                        // passes the same key as a String.
                        bundle.putInt("rx_id", item.getId());
                        startActivity(CreateOftenUsePrescriptionActivity.class, bundle);
                    } else if (resId == R.id.item_often_use_rx_delete) {
                        // The position goes along with the id so showPrescriptionPage can remove
                        // that same row once the delete succeeds.
                        presenter.deleteOftenUse(position, item.getId());
                    } else if (resId == R.id.tv_often_use_rx) {
                        // 使用常用处方开处方
                        Bundle bundle = new Bundle();
                        bundle.putString("rx_id", String.valueOf(item.getId()));
                        startActivity(CreateRxActivity.class, bundle);
                    }
                }
            });
        } else {
            // Later results only trigger a notify; the adapter keeps the list it was built with.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 常用处方保存后刷新列表
     */
    @Subscribe(code = 10007)
    public void rxBusSavedEvent() {
        // Reloads the list from a refresh whenever a bus event with code 10007 arrives.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus stops calling into a destroyed
        // fragment.
        RxBus.getInstance().unregister(this);
    }
}
