/*
 * Lets the user pick a pharmacy from a paged, refreshable list and returns the choice to the
 * caller with result code 201. A pick puts the DrugStoreBean in the result intent under
 * drugStoreBean. The no-store button returns 201 without an intent, so the caller tells the two
 * apart by the data. Loading goes through DrugStorePresenter.loadDrugStores, and the presenter
 * reports back through showDrugStores, onEmptyHook and the other View callbacks. storeId comes
 * from the launching intent and is given to the adapter.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugStoreBean;
import com.normeno.app.note.contract.drug.DrugStoreContract;
import com.normeno.app.note.presenter.drug.DrugStorePresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.drugs.DrugStoreAdapter;
import com.normeno.app.note.utils.DialAndMapUtils;
import com.normeno.app.note.widget.dialog.CallPhoneDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;

public class SelectDrugStoreActivity extends BaseMVPCompatActivity<DrugStorePresenter> implements DrugStoreContract.View {

    @BindView(R.id.srl_select_store)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_select_store)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_select_store_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_near_store_num)
    TextView mStoreNum;

    /**
     * Created on the first showDrugStores call and reused afterwards.
     */
    private DrugStoreAdapter adapter;
    /**
     * 选中的storeId
     */
    private int storeId;

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return DrugStorePresenter.create();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Defaults to -1 when the caller passes no id. The value is only handed to
        // DrugStoreAdapter.
        storeId = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_drug_store;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.select_drug_store)).build();

        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        // The loading state stays up until showDrugStores gets a non-empty list or onEmptyHook
        // shows the empty state.
        mStatusViewLayout.showLoading();
        initList();

        // Starts the page view event that onDestroy ends with the same name.
        ZhugeSDK.getInstance().startTrack("page_ChooseDrugStore");
    }

    /**
     * 初始化列表
     */
    private void initList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setRefreshLayout(mRefreshLayout);

        mRefreshLayout.b(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh calls loadStores with true; load more calls it with false.
                loadStores(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadStores(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load counts as a refresh, so the store count header is filled.
        loadStores(true);
    }

    private void loadStores(boolean refresh) {
        // The refresh layout call runs only for refreshes, before the presenter is asked.
        if (refresh) {
            mRefreshLayout.s(false);
        }
        presenter.loadDrugStores(refresh);
    }

    @OnClick(R.id.tv_no_select_store)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_select_store:
                //点击不选择药店
                setResult(201);
                finish();
                break;
        }
    }

    @Override
    public void onEmptyHook() {
        // Null checks cover callbacks that arrive after the views have been unbound.
        if (mRefreshLayout != null && mStatusViewLayout != null) {
            mRefreshLayout.g();
            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void showLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.h();
        }
    }

    @Override
    public void onLoadComplete() {
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void showDrugStores(List<DrugStoreBean> storeBeans, int total, boolean refresh) {
        // The header count uses total and changes only on refresh responses; appended pages leave
        // it as is.
        if (refresh) {
            mStoreNum.setText(getString(R.string.near_store_num_x, total));
        }

        // An empty page does not switch to content, so the empty state stays under onEmptyHook's
        // control.
        if (!storeBeans.isEmpty()) {
            mStatusViewLayout.showContent();
        }
        setAdapterData(storeBeans);
    }

    private void setAdapterData(List<DrugStoreBean> storeBeans) {
        // Only the first call hands a list to the adapter. Later calls only call
        // notifyDataSetChanged, so new rows appear only if the list first passed in now holds
        // them.
        if (adapter == null) {
            adapter = new DrugStoreAdapter(storeBeans, storeId);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // getItem may return null for a position out of range, so each branch checks
                    // for it.
                    DrugStoreBean item = (DrugStoreBean) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.tv_item_drug_store_distance:
                            //开启地图导航
                            if (item != null && item.getLatitude() != 0 && item.getLongitude() != 0) {
                                DialAndMapUtils.openMapNavigation(SelectDrugStoreActivity.this, item.getLatitude(), item.getLongitude(), item.getAddress());
                            }
                            break;
                        case R.id.tv_item_drug_store_phone:
                            //弹出电话号码弹窗
                            if (item != null && !TextUtils.isEmpty(item.getTel())) {
                                CallPhoneDialog.show(SelectDrugStoreActivity.this, item.getTel());
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //点击选中药店
                    DrugStoreBean bigItem = (DrugStoreBean) adapter.getItem(position);
                    if (bigItem != null) {
                        Intent intent = new Intent();
                        intent.putExtra("drugStoreBean", bigItem);
                        // Same result code as the no-store button, but this one carries the chosen
                        // store under drugStoreBean.
                        setResult(201, intent);
                        finish();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束页面浏览事件
        ZhugeSDK.getInstance().endTrack("page_ChooseDrugStore", null);
    }

    /**
     * Retry from the error view reloads from scratch, like a pull refresh.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadStores(true);
        }
    }
}
