/*
 * Shows a pull-to-refresh, pageable list of frequently used drugs that the presenter loads. When
 * pageSource is 1, the list also lets the user add drugs to a prescription cart. The cart lives in
 * the DrugManager singleton, and this fragment mirrors it through each row's addRx flag and the
 * badge count. The presenter reports back through showFrequentDrugList, showDrugCategory,
 * showDrugTakeMethod and onRefreshFinished. RxBus events 10005, 10008 and 10009, sent from
 * elsewhere, keep the rows in step with cart changes. The fragment registers with RxBus in
 * initViews and unregisters in onDestroy.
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
import com.normeno.app.note.api.WebUrls;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.patient.DrugInfoTempBean;
import com.normeno.app.note.contract.drug.FrequentDrugContract;
import com.normeno.app.note.presenter.drug.OftenDrugPresenter;
import com.normeno.app.note.ui.activity.patient.CreateRxActivity;
import com.normeno.app.note.ui.activity.personal.WebViewActivity;
import com.normeno.app.note.ui.adapter.drugs.OftenUseDrugsAdapter;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.app.note.utils.ToastUtils;
import com.normeno.app.note.widget.BadgeView;
import com.normeno.app.note.widget.dialog.DrugUsageDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.util.Logger;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.List;

/**
 * 常用药品
 */
public class OftenUseDrugsFragment extends BaseMVPCompatFragment<OftenDrugPresenter> implements
        FrequentDrugContract.View {

    @BindView(R.id.rv_often_use_drugs_list)
    RecyclerView mRecyclerView;

    /**
     * 下拉刷新控件
     */
    @BindView(R.id.srl_often_use_drugs)
    SmartRefreshLayout mRefreshLayout;

    /**
     * 页面来源，为 1 时显示处方单入口
     */
    private int pageSource;

    /**
     * Stays null until the first list arrives, which is why the RxBus handlers check it before
     * touching rows.
     */
    private OftenUseDrugsAdapter adapter;

    @BindView(R.id.status_often_use_drugs)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.view_rx_cart)
    View mRxViewLayout;
    @BindView(R.id.tv_rx_cart_num)
    BadgeView mRxCartNum;

    /**
     * Stores pageSource in the arguments, where initViews reads it back.
     */
    public static OftenUseDrugsFragment newInstance(int pageSource) {
        Bundle bundle = new Bundle();
        OftenUseDrugsFragment fragment = new OftenUseDrugsFragment();
        bundle.putInt("pageSource", pageSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_often_use_drugs;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return OftenDrugPresenter.create();
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        // Without arguments pageSource stays 0, so the cart view stays hidden and rows are not
        // matched against the cart.
        if (getArguments() != null) {
            pageSource = getArguments().getInt("pageSource", 0);
        }

        mStatusViewLayout.setOnRetryListener(new RetryListener());
        // The loading state remains until showFrequentDrugList receives a non-empty list or the
        // presenter shows the empty state.
        mStatusViewLayout.showLoading();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initRefreshLayout();
        loadData(true);

        // Only the cart mode reveals the cart view and fills its badge.
        if (pageSource == 1) {
            mRxViewLayout.setVisibility(View.VISIBLE);
            updateRxCartBadge();
        }
        // Registration lets the @Subscribe methods below receive events. onDestroy undoes it.
        RxBus.getInstance().register(this);
    }

    private void initRefreshLayout() {
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.c(true);
        mRefreshLayout.b(true);
        // A pull-down asks the presenter for a refresh, and a pull-up passes false for more items.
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
    public void onRetry() {
        super.onRetry();
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showLoading();
        }
    }

    /**
     * The refresh flag goes straight to the presenter. On a refresh the layout call runs first.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            mRefreshLayout.s(false);
        }
        presenter.loadOftenDrugs(refresh);
    }

    @Override
    public void showLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        if (mRefreshLayout != null) {
            mRefreshLayout.h();
        }
    }

    /**
     * The retry button of the status view starts a fresh load, the same as a pull-down.
     */
    class RetryListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            loadData(true);
        }
    }

    @OnClick(R.id.view_rx_cart)
    public void onClick(View view) {
        // 跳转至创建处方页面
        if (view.getId() == R.id.view_rx_cart) {
            // Wraps the list that DrugManager returns in a serializable bean under "selectDrug"
            // and opens CreateRxActivity with it.
            Bundle bundle = new Bundle();
            DrugInfoTempBean tempBean = new DrugInfoTempBean();
            tempBean.setList(DrugManager.getInstance().getDrugList());
            bundle.putSerializable("selectDrug", tempBean);
            startActivity(CreateRxActivity.class, bundle);
        }
    }

    @Override
    public void showFrequentDrugList(List<DrugInfoBean> dataList, boolean isLoadMore) {
        // An empty result does not switch to content, so the status view keeps its current state.
        if (!dataList.isEmpty()) {
            mStatusViewLayout.showContent();
        }
        bindAdapter(dataList);
    }

    /**
     * Removes the row at the given position. Once no rows remain, the empty state is shown.
     */
    @Override
    public void showDrugCategory(int position) {
        adapter.remove(position);
        if (adapter.getData().isEmpty()) {
            mStatusViewLayout.showEmpty();
        }
    }

    /**
     * Each call replaces the current status with the empty state.
     */
    @Override
    public void onRefreshFinished() {
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void showDrugTakeMethod(final int position, DrugTakeMethodBean methodBean) {
        // If the bean, the frequency list or the take-method list is missing, the fragment shows a
        // toast and opens no dialog.
        if (methodBean == null || methodBean.medicinesFrequencyList == null || methodBean.medicinesTakeMethodList == null) {
            showToast("查询药品的用法用量异常");
            return;
        }
        // On a selection, the row's drug gets the chosen frequency, dosage and take method and is
        // marked as added. The row is redrawn, the drug goes into DrugManager, and the badge is
        // recounted.
        DrugUsageDialog.show(context, methodBean, adapter.getItem(position), new DrugUsageDialog.OnTakeMethodSelectListener() {
            @Override
            public void onTakeMethodSelected(int frequencyId, String frequencyName, String dosageNubmer, int takeMethodId, String takeMethodName) {
                DrugInfoBean drugInfo = adapter.getItem(position);
                drugInfo.setAddRx(true);
                drugInfo.setMedicinesFrequencyId(frequencyId);
                drugInfo.setMedicinesFrequencyName(frequencyName);
                drugInfo.setMedicinesDosageStatusNubmer(dosageNubmer);
                drugInfo.setMedicinesTakeMethodId(takeMethodId);
                drugInfo.setMedicinesTakeMethodName(takeMethodName);
                adapter.notifyItemChanged(position);
                DrugManager.getInstance().addDrug(drugInfo);
                updateRxCartBadge();
            }
        });
    }

    /**
     * Badge count equals the size of the DrugManager list. The null check covers calls made after
     * the views are unbound.
     */
    private void updateRxCartBadge() {
        if (mRxCartNum != null) {
            mRxCartNum.setBadgeCount(DrugManager.getInstance().getDrugList().size());
        }
    }

    /**
     * In cart mode, each incoming row whose id matches a cart entry is marked as added. For
     * example, a cart holding id 7 and a list with ids 3 and 7 marks only row 7. Rows are only set
     * to true here, never cleared.
     */
    private void bindAdapter(List<DrugInfoBean> dataList) {

        if (pageSource == 1) {
            for (DrugInfoBean one : DrugManager.getInstance().getDrugList()) {
                for (DrugInfoBean two : dataList) {
                    if (one.getYkqMedicinesId() == two.getYkqMedicinesId()) {
                        two.setAddRx(true);
                    }
                }
            }
        }

        // The first call creates the adapter with dataList and attaches the listeners. Later calls
        // do not pass dataList to the adapter and only notify it, so the screen shows whatever the
        // adapter's own list holds.
        if (adapter == null) {
            adapter = new OftenUseDrugsAdapter(dataList, pageSource);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DrugInfoBean drugInfo = (DrugInfoBean) adapter.getItem(position);
                    if (drugInfo == null) {
                        return;
                    }
                }
            });

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    DrugInfoBean drugInfo = (DrugInfoBean) adapter.getItem(position);
                    if (drugInfo == null) {
                        return;
                    }
                    int resId = view.getId();
                    // 跳转至药品详情
                    if (resId == R.id.rl_drug_info_layout) {
                        // Builds the detail page URL, for example "?medicineId=42&t=" followed by
                        // the current milliseconds, so every request URL differs.
                        String url = WebUrls.medicineDetailUrl + "?medicineId=" + drugInfo.getYkqMedicinesId() + "&t=" + System.currentTimeMillis();
                        WebViewActivity.start(getActivity(), url, false, "");
                        // 删除常用药品列表
                    } else if (resId == R.id.btnDelete) {
                        // Sends both the row position and the drug id to the presenter.
                        presenter.removeOftenDrug(position, drugInfo.getYkqMedicinesId());
                        // 添加到处方单
                    } else if (resId == R.id.tv_add_rx) {
                        // 判断是否超过5种药品
                        if (DrugManager.getInstance().getDrugList().size() < 5) {
                            // Refuses a narcotic drug once the cart already holds two or more
                            // narcotic boxes. For example, one narcotic with 2 boxes gives a count
                            // of 2, so another narcotic is refused, while a non-narcotic drug
                            // still goes on.
                            if (countSelectedDrugs() >= 2 && drugInfo.isMedicinesIsNumb()) {
                                ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                            } else {
                                // The usage options come back through showDrugTakeMethod with the
                                // same position.
                                presenter.loadTakeMethod(position);
                            }
                        } else {
                            showToast("最多只能添加5种药");
                        }
                    } else if (resId == R.id.tv_already_add_rx) { // 移除操作
                        // The qualified name is needed because the listener parameter named
                        // adapter shadows the field. The cart entry is removed by id, and the row
                        // and badge are updated.
                        DrugManager.getInstance().removeDrug(drugInfo.getYkqMedicinesId());
                        drugInfo.setAddRx(false);
                        OftenUseDrugsFragment.this.adapter.notifyItemChanged(position);
                        updateRxCartBadge();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds up the selected box counts of narcotic cart entries only. For example, narcotics with 1
     * and 1 boxes plus a non-narcotic with 3 boxes give 2.
     */
    private int countSelectedDrugs() {
        List<DrugInfoBean> selectedList = DrugManager.getInstance().getDrugList();
        int count = 0;
        for (DrugInfoBean bean : selectedList) {
            if (bean.isMedicinesIsNumb()) {
                count = count + bean.getSelectMedicinesNums();
            }
        }
        return count;
    }

    /**
     * Event 10005 reloads the list from a refresh.
     */
    @Subscribe(code = 10005)
    public void rxBusEvent() {
        loadData(true);
    }

    @Subscribe(code = 10008)
    public void rxBusRemoveDrugEvent(Bundle bundle) {
        if (adapter != null) {
            // A missing drugId defaults to -1. A type of 0, which is also the default, clears the
            // added flag on matching rows, and any other type sets it.
            int drugId = bundle.getInt("drugId", -1);
            int type = bundle.getInt("type", 0); // 删除药品，返回药品列表的选中状态

            List<DrugInfoBean> list = adapter.getData();
            for (DrugInfoBean one : list) {
                if (one.getYkqMedicinesId() == drugId) {
                    if (type == 0) {
                        one.setAddRx(false);
                    } else {
                        one.setAddRx(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            updateRxCartBadge();
        }
    }

    /**
     * Event 10009 clears the added flag on every row. The badge is not recounted here.
     */
    @Subscribe(code = 10009)
    public void rxBusRemoveAllDrugEvent() {
        if (adapter != null) {
            List<DrugInfoBean> list = adapter.getData();
            for (DrugInfoBean one : list) {
                one.setAddRx(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Logger.debug("Fragment-->", "onSupportVisible");
        // Recounts the badge whenever the fragment becomes visible in cart mode, so cart changes
        // made on other screens show up.
        if (pageSource == 1) {
            updateRxCartBadge();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        RxBus.getInstance().unregister(this);
    }
}
