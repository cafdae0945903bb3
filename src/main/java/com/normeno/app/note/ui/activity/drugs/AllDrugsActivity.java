/*
 * Shows a two-pane drug catalogue: a class list, and the drugs of the selected class loaded page
 * by page through DrugListPresenter, which calls back into the View methods here. Launch extras
 * set the mode: isSelect makes a row tap post the chosen drug on event 10001 and finish,
 * pageSource 1 routes adds into the shared DrugManager cart shown by a badge, and otherwise picks
 * are kept in selectedDrugs. selectedClassId stays -1 until classes arrive, and refresh, load-more
 * and retry all branch on it to reload either classes or drugs. Cart changes travel as RxBus
 * events 10006 and 10008, which this activity also receives while it is registered.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.content.Intent;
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
import com.normeno.app.note.bean.drugs.DrugClassBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.patient.DrugInfoTempBean;
import com.normeno.app.note.contract.drug.DrugListContract;
import com.normeno.app.note.presenter.drug.DrugListPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.patient.CreateRxActivity;
import com.normeno.app.note.ui.activity.search.SearchMedicinalActivity;
import com.normeno.app.note.ui.adapter.drugs.DrugClassAdapter;
import com.normeno.app.note.ui.adapter.drugs.DrugInfoAdapter;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.app.note.utils.ToastUtils;
import com.normeno.app.note.widget.BadgeView;
import com.normeno.app.note.widget.dialog.DrugUsageDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.widgets.roundview.RoundRelativeLayout;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class AllDrugsActivity extends BaseMVPCompatActivity<DrugListPresenter> implements DrugListContract.View {

    @BindView(R.id.rv_all_drugs_class)
    RecyclerView mClassList;
    @BindView(R.id.srl_all_drugs)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_all_drugs)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_drugs_list)
    RecyclerView mDrugList;
    @BindView(R.id.ll_all_drug_search)
    RoundRelativeLayout mSearch;
    @BindView(R.id.all_drugs_rx_cart)
    View mRxViewLayout;

    @BindView(R.id.tv_rx_cart_num)
    BadgeView mRxCartNum;

    /**
     * Built on the first non-empty page of drugs, together with its click listeners; later pages
     * only call notifyDataSetChanged on it.
     */
    private DrugInfoAdapter drugAdapter;
    private boolean selectMode;
    /**
     * -1 means no class has loaded yet; showDrugClasses sets it to the first class's id, and the
     * class adapter sets it to the tapped class.
     */
    private int selectedClassId = -1;

    /**
     * Drugs already chosen outside the cart flow: seeded from the selectDrug extra and appended by
     * event 10006. Used to flag matching rows and to cap drugType 1 picks at five.
     */
    private List<DrugInfoBean> selectedDrugs = new ArrayList<>();
    private int drugType;
    private int pageSource; // 1 为添加 RX 的记录
    private int hasHemp; // 是否有麻药，1 为有
    /**
     * Seeded with the box counts of incoming hemp drugs and raised by one per hemp drug arriving
     * on event 10006. At 2 or more, every path that adds or picks a hemp drug stops with a toast.
     */
    private int hempDrugCount = 0; // 选中的麻药数量
    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    private static final int searchRequestCode = 100;

    public static final long clickIntervalMillis = 1000L; // 防止按钮快速点击
    /**
     * Time of the last tap that passed the interval check in select mode. For example, taps at
     * 5000 and 5800 ms differ by 800, which is not above 1000, so the second tap is ignored.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_drugs;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return DrugListPresenter.newInstance();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // Missing extras fall back to no select mode, hasHemp -1, drugType 0 and pageSource 0.
        selectMode = getIntent().getBooleanExtra("isSelect", false);
        hasHemp = getIntent().getIntExtra("hasHemp", -1);
        drugType = getIntent().getIntExtra("drugType", 0);
        pageSource = getIntent().getIntExtra("pageSource", 0);

        // Example: a hemp drug with 2 boxes and a plain drug passed in leave hempDrugCount at 2,
        // which already blocks further hemp picks on this screen.
        DrugInfoTempBean tempBean = (DrugInfoTempBean) getIntent().getSerializableExtra("selectDrug");
        if (tempBean != null) {
            selectedDrugs.addAll(tempBean.getList());

            if (selectedDrugs != null && !selectedDrugs.isEmpty()) {
                for (DrugInfoBean bean : selectedDrugs) {
                    if (bean.isMedicinesIsNumb()) {
                        hempDrugCount += bean.getSelectMedicinesNums();
                    }
                }
            }

        }

        // The cart badge is shown only when pageSource is 1; its count comes from DrugManager.
        if (pageSource == 1) {
            mRxViewLayout.setVisibility(View.VISIBLE);
            updateCartBadge();
        }

        // Registers so the @Subscribe methods for codes 10006 and 10008 receive events; onDestroy
        // unregisters.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.drug_list_title)).build();
        //注册状态View重加载的监听事件
        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        // The loading view stays until a presenter callback switches to content, empty or error.
        mStatusViewLayout.showLoading();

        mDrugList.setLayoutManager(new LinearLayoutManager(context));
        mClassList.setLayoutManager(new LinearLayoutManager(context));

        // Search gets the same mode extras. In cart mode it receives the shared DrugManager list;
        // otherwise it receives selectedDrugs, and only when that list is non-empty.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", selectMode);
                bundle.putInt("drugType", drugType);
                bundle.putInt("pageSource", pageSource);
                bundle.putInt("hasHemp", hasHemp);

                if (pageSource == 1) {
                    DrugInfoTempBean tempBean = new DrugInfoTempBean();
                    tempBean.setList(DrugManager.getInstance().getDrugList());
                    bundle.putSerializable("selectDrug", tempBean);
                } else {
                    if (selectedDrugs != null && !selectedDrugs.isEmpty()) {
                        DrugInfoTempBean tempBean = new DrugInfoTempBean();
                        tempBean.setList(selectedDrugs);
                        bundle.putSerializable("selectDrug", tempBean);
                    }
                }

                // The result comes back in onActivityResult under searchRequestCode.
                startActivityForResult(SearchMedicinalActivity.class, bundle, searchRequestCode);
            }
        });

        setRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs only in select mode and is paired with endTrack in onStop.
        if (selectMode) {
            ZhugeSDK.getInstance().startTrack("page_RecommendMedicinesAddMedicine");
        }
    }

    private void setRefreshLayout() {
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.c(false);
        mRefreshLayout.b(false);

        // Both listeners reload classes while none have loaded. Otherwise pull-to-refresh restarts
        // the current class from its first page, and load-more asks for the next page.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (selectedClassId == -1) {
                    loadData();
                } else {
                    loadDrugs(true);
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (selectedClassId == -1) {
                    loadData();
                } else {
                    loadDrugs(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.loadDrugClasses();
        }
    }

    /**
     * Opens CreateRxActivity with the current DrugManager list wrapped in DrugInfoTempBean; the
     * binding wraps this handler in a debouncing listener.
     */
    @OnClick({R.id.all_drugs_rx_cart})
    public void onClick(View view) {
        if (view.getId() == R.id.all_drugs_rx_cart){
            Bundle bundle = new Bundle();
            DrugInfoTempBean tempBean = new DrugInfoTempBean();
            tempBean.setList(DrugManager.getInstance().getDrugList());
            bundle.putSerializable("selectDrug", tempBean);
            startActivity(CreateRxActivity.class, bundle);
        }
    }

    /**
     * Retry follows the same branch as refresh: classes while none are loaded, otherwise the first
     * page of the current class.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (selectedClassId == -1) {
                presenter.loadDrugClasses();
            } else {
                loadDrugs(true);
            }
        }
    }

    /**
     * The class pane is hidden only when no class was ever loaded, so a failed drug load keeps the
     * classes visible for choosing another.
     */
    @Override
    public void onEmptyHook() {
        if (mRefreshLayout != null && mStatusViewLayout != null) {
            if (selectedClassId == -1) {
                mClassList.setVisibility(View.GONE);
            }
            mRefreshLayout.g();
            mStatusViewLayout.showError();
        }
    }

    @Override
    public void showDrugClasses(List<DrugClassBean> list) {
        if (list != null && !list.isEmpty()) {
            mClassList.setVisibility(View.VISIBLE);

            // The first class is selected and its drugs requested before the adapter is built, so
            // the adapter receives the already chosen id for its highlight.
            selectedClassId = list.get(0).getId();
            loadDrugs(true);
            setupClassAdapter(list);
        } else {
            mClassList.setVisibility(View.GONE);
            mStatusViewLayout.showEmpty(getString(R.string.drug_class_empty));
            mRefreshLayout.i();
            mRefreshLayout.g();
        }
    }

    /**
     * A new adapter is created on every class load. Its click handler compares the item with
     * selectedClassId, so tapping the selected class again does nothing.
     */
    private void setupClassAdapter(List<DrugClassBean> list) {
        final DrugClassAdapter classAdapter = new DrugClassAdapter(list);
        classAdapter.setSelectedId(selectedClassId);
        mClassList.setAdapter(classAdapter);

        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DrugClassBean item = (DrugClassBean) adapter.getItem(position);
                if (item != null && item.getId() != selectedClassId) {
                    selectedClassId = item.getId();
                    classAdapter.setSelectedId(selectedClassId);
                    classAdapter.notifyDataSetChanged();

                    loadDrugs(true);
                }
            }
        });
    }

    /**
     * The presenter reads selectedClassId, so callers must set it first; isRefresh true asks for
     * the class's first page.
     */
    private void loadDrugs(boolean isRefresh) {
        if (isRefresh) {
            mRefreshLayout.s(false);
        }

        presenter.loadDrugList(isRefresh, selectedClassId);
    }

    @Override
    public void showLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.h();
        }
    }

    @Override
    public void onLoadFinished() {
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty(getString(R.string.drug_class_empty));
        }
    }

    @Override
    public void showDrugInfos(List<DrugInfoBean> list, boolean isRefresh) {
        if (list.isEmpty()) {

            if (drugAdapter != null) {
                drugAdapter.notifyDataSetChanged();
            }
            mStatusViewLayout.showEmpty("暂无可添加药品");
            return;
        }

        mStatusViewLayout.showContent();

        setupDrugAdapter(list);
    }

    @Override
    public void onDrugClassSelected(int position) {
        ((DrugInfoBean) drugAdapter.getItem(position)).setCommonMedicineType(1);
        drugAdapter.notifyItemChanged(position);
        RxBus.getInstance().postCode(10005);
    }

    @Override
    public void showDrugTakeMethod(final int position, DrugTakeMethodBean bean) {
        if (bean != null && bean.medicinesFrequencyList != null && bean.medicinesTakeMethodList != null) {
            DrugUsageDialog.show(context, bean, (DrugInfoBean) drugAdapter.getItem(position), new DrugUsageDialog.OnTakeMethodSelectListener() {
                @Override
                public void onTakeMethodSelected(int frequencyId, String frequencyName, String dosageStatusNubmer,
                                    int takeMethodId, String takeMethodName) {

                    // Reads the item again at confirm time, so the position captured when the
                    // dialog opened must still point at the same drug.
                    DrugInfoBean drugInfoBean = (DrugInfoBean) drugAdapter.getItem(position);
                    Bundle bundle = new Bundle();

                    drugInfoBean.setAddRx(true);
                    drugInfoBean.setMedicinesFrequencyId(frequencyId);
                    drugInfoBean.setMedicinesFrequencyName(frequencyName);
                    drugInfoBean.setMedicinesDosageStatusNubmer(dosageStatusNubmer);
                    drugInfoBean.setMedicinesTakeMethodId(takeMethodId);
                    drugInfoBean.setMedicinesTakeMethodName(takeMethodName);
                    drugAdapter.notifyItemChanged(position);

                    if (pageSource == 0 && drugType == 1) {
                        bundle.putSerializable("DrugBean", drugInfoBean);
                        RxBus.getInstance().postWithCode(10006, bundle);
                    } else {
                        DrugManager.getInstance().addDrug(drugInfoBean);
                        bundle.putInt("drugId", drugInfoBean.getYkqMedicinesId());
                        bundle.putInt("type", 1); // 1 为添加
                        RxBus.getInstance().postWithCode(10008, bundle);
                    }

                }
            });
        } else {
            showToast("查询药品的用法用量异常");
        }

    }

    @Subscribe(code = 10006)
    public void rxBusDrugsEvent(Bundle bundle) {

        DrugInfoBean bean = (DrugInfoBean) bundle.getSerializable("DrugBean");

        if (drugAdapter != null && !drugAdapter.getData().isEmpty()) {
            for (DrugInfoBean infoBean : drugAdapter.getData()) {
                if (infoBean.getYkqMedicinesId() == bean.getYkqMedicinesId()) {
                    if (!infoBean.isAddRx()) {
                        infoBean.setAddRx(true);
                        drugAdapter.notifyDataSetChanged();
                    }
                }
            }
        }


        selectedDrugs.add(bean);
        if (bean.isMedicinesIsNumb()) {
            hempDrugCount += 1;
        }
    }

    /**
     * Shows the number of entries in DrugManager, not the number of boxes.
     */
    private void updateCartBadge() {
        if (mRxCartNum != null) {
            mRxCartNum.setBadgeCount(DrugManager.getInstance().getDrugList().size());
        }
    }

    /**
     * Before a page is shown, rows whose ids match the cart (pageSource 1) or selectedDrugs are
     * flagged. Outside the cart, drugType 1 sets addRx and other types set select. Every pair is
     * compared, so duplicate ids are all flagged.
     */
    private void setupDrugAdapter(List<DrugInfoBean> list) {

        if (pageSource == 1) {
            for (DrugInfoBean bean : DrugManager.getInstance().getDrugList()) {
                for (DrugInfoBean listBean : list) {
                    if (bean.getYkqMedicinesId() == listBean.getYkqMedicinesId()) {
                        listBean.setAddRx(true);
                    }
                }

            }
        } else {
            if (selectedDrugs != null && !selectedDrugs.isEmpty()) {

                for (DrugInfoBean bean : selectedDrugs) {

                    for (DrugInfoBean listBean : list) {
                        if (bean.getYkqMedicinesId() == listBean.getYkqMedicinesId()) {
                            if (drugType == 1) {
                                listBean.setAddRx(true);
                            } else {
                                listBean.setSelect(true);
                            }

                        }
                    }

                }
            }
        }

        if (drugAdapter == null) {
            drugAdapter = new DrugInfoAdapter(list, drugType, pageSource);
            mDrugList.setAdapter(drugAdapter);

            drugAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });

            drugAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                    final DrugInfoBean drugInfoBean = (DrugInfoBean) adapter.getItem(position);
                    if (drugInfoBean == null) {
                        return;
                    }
                    switch (view.getId()) {
                        case R.id.tv_add_rx: // 添加到Rx
                            // Cart adds are capped at five DrugManager entries: with 4 in the cart
                            // a fifth is allowed, with 5 the toast shows. The hemp check runs
                            // before loadTakeMethod, so usage data is requested only when the add
                            // can proceed.
                            if (DrugManager.getInstance().getDrugList().size() < 5) {
                                if (hempDrugCount >= 2) {
                                    if (drugInfoBean.isMedicinesIsNumb()) {
                                        ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                                        // Leaves the switch, skipping loadTakeMethod.
                                        break;
                                    }
                                }

                                presenter.loadTakeMethod(position);
                            } else {
                                showToast("最多只能添加5种药");
                            }
                            break;
                        // Only updates DrugManager and broadcasts event 10008 type 0; this
                        // activity's own subscriber then clears the row flag and updates the
                        // badge.
                        case R.id.tv_already_add_rx: // Rx 取消添加
                            DrugManager.getInstance().removeDrug(drugInfoBean.getYkqMedicinesId());

                            Bundle bundle = new Bundle();
                            bundle.putInt("drugId", drugInfoBean.getYkqMedicinesId());
                            bundle.putInt("type", 0); // 0 为删除
                            RxBus.getInstance().postWithCode(10008, bundle);
                            break;
                        case R.id.tv_add_often_drug:
                            // With drugType 0 this button deletes through the presenter, and only
                            // when getCommonMedicineType is 0. Otherwise it adds, capped by
                            // selectedDrugs size instead of the cart, with the same hemp check.
                            if (drugType == 0) {
                                if (drugInfoBean.getCommonMedicineType() == 0) {
                                    presenter.deleteDrug(position, drugInfoBean.getYkqMedicinesId());
                                }
                            } else {
                                if (selectedDrugs.size() < 5) {
                                    if (hempDrugCount >= 2) {
                                        if (drugInfoBean.isMedicinesIsNumb()) {
                                            ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                                            break;
                                        }
                                    }

                                    presenter.loadTakeMethod(position);
                                } else {
                                    showToast("最多只能添加5种药");
                                }
                            }
                            break;
                        case R.id.rl_drug_info_layout: // 选中药品并返回

                            // In select mode, a tap that passes the interval check on an UP drug
                            // not yet selected posts it on event 10001 and closes the screen. A
                            // hemp drug is refused when hempDrugCount is 2 or more, or when
                            // hasHemp is 1.
                            if (selectMode) {

                                long nowTime = System.currentTimeMillis();
                                if (nowTime - lastClickTime > clickIntervalMillis) {

                                    DrugInfoBean selectedItem = (DrugInfoBean) adapter.getItem(position);
                                    if ("UP".equals(selectedItem.getUpDownStatus())) {
                                        if (!selectedItem.isSelect()) {

                                            if (hempDrugCount >= 2) {
                                                if (selectedItem.isMedicinesIsNumb()) {
                                                    ToastUtils.showToast(getString(R.string.hemp_drug_limit_num), R.drawable.icon_toast);
                                                    // This break skips the lastClickTime update below,
                                                    // so the next tap is not held back by the interval.
                                                    break;
                                                }
                                            }

                                            if (selectedItem.isMedicinesIsNumb() && hasHemp == 1) {
                                                showToast(getString(R.string.today_buy_hemp_drug_limit));
                                            } else {
                                                Bundle drugBundle = new Bundle();
                                                drugBundle.putSerializable("DrugBean", selectedItem);
                                                RxBus.getInstance().postWithCode(10001, drugBundle);
                                                finish();
                                            }


                                        } else {
                                            showToast("该药品已经被选中");
                                        }
                                    }
                                    // Updated after any tap that passed the interval check,
                                    // including taps refused because the drug is not UP or is
                                    // already selected.
                                    lastClickTime = nowTime;
                                }


                            }
                            break;
                    }
                }

            });
        } else {
            drugAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 clears addRx and any other type sets it on every row with the id. The badge is
     * refreshed here too, so adds and removals both update it.
     */
    @Subscribe(code = 10008)
    public void rxBusRemoveDrugEvent(Bundle bundle) {
        if (drugAdapter != null) {
            int id = bundle.getInt("drugId", -1);
            int type = bundle.getInt("type", 0);


            for (DrugInfoBean bean : drugAdapter.getData()) {
                if (bean.getYkqMedicinesId() == id) {
                    if (type == 0) {
                        bean.setAddRx(false);
                    } else {
                        bean.setAddRx(true);
                    }

                }
            }

            drugAdapter.notifyDataSetChanged();
            updateCartBadge();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == searchRequestCode && resultCode == 1001 && data != null) {
            DrugInfoBean bean = (DrugInfoBean) data.getSerializableExtra("DrugBean");
            if (bean != null) {
                Bundle drugBundle = new Bundle();
                drugBundle.putSerializable("DrugBean", bean);
                RxBus.getInstance().postWithCode(10001, drugBundle);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the tracking that onResume started in select mode.
        if (selectMode) {
            ZhugeSDK.getInstance().endTrack("page_RecommendMedicinesAddMedicine", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery; after this point 10006 and 10008 no longer reach this instance.
        RxBus.getInstance().unregister(this);
    }
}
