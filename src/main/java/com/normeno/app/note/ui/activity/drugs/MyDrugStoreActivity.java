/*
 * Hosts the drug store screen: a frequently used drugs fragment and a frequently used
 * prescriptions fragment, swapped inside one container, plus buttons that open drug search and the
 * full drug list. pageSource is read from the launching intent in initPresenter, and initView and
 * initTabs rely on it already being set. It is then passed to both fragments and to every screen
 * opened from here. When pageSource is 1, the drugs held by DrugManager are wrapped in a
 * DrugInfoTempBean and forwarded, so the next screen sees the current selection. The activity
 * registers with RxBus in initView and unregisters in onDestroy.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.utils.FragmentChangeManager;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.patient.DrugInfoTempBean;
import com.normeno.app.note.contract.drug.DrugBaseContract;
import com.normeno.app.note.presenter.drug.DrugFilterPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.search.SearchMedicinalActivity;
import com.normeno.app.note.ui.fragment.drugs.OftenUseDrugsFragment;
import com.normeno.app.note.ui.fragment.drugs.OftenUsePrescriptionFragment;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.util.Logger;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.ArrayList;

/**
 * 我的药库
 */

public class MyDrugStoreActivity extends BaseMVPCompatActivity<DrugFilterPresenter> implements DrugBaseContract.View {

    /**
     * Filled by MyDrugStoreActivity_ViewBinding, which writes these fields directly, so they
     * cannot be private.
     */
    @BindView(R.id.iv_my_drug_store_back)
    ImageView mTitleBack;
    @BindView(R.id.tv_often_use_drugs_text)
    TextView mTvOftenUseDrugs;
    @BindView(R.id.tv_often_use_drugs_line)
    TextView mTvOftenUseDrugsLine;
    @BindView(R.id.tv_often_use_prescription_text)
    TextView mTvOftenUsePrescription;
    @BindView(R.id.tv_often_use_prescription_line)
    TextView mTvOftenUsePrescriptionLine;

    /**
     * 页面来源
     */
    private int pageSource;

    /**
     * Index of the fragment shown in tabAdapter: 0 for drugs, 1 for prescriptions. It starts at 0
     * to match the fragment that initTabs shows first.
     */
    private int selectedTab = 0;//当前选中的标签
    /**
     * Created in initTabs. It holds the two fragments in list order and swaps which one is visible
     * in fl_my_drug_content.
     */
    FragmentChangeManager tabAdapter;

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return DrugFilterPresenter.create();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Defaults to 0 when the extra is absent. 0 builds the title bar and hides the back arrow;
        // any other value shows the arrow instead.
        pageSource = getIntent().getIntExtra("pageSource", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_drug_store;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (pageSource == 0) {
            new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.owner_drug_store)).build();
            mTitleBack.setVisibility(View.GONE);
        } else {
            mTitleBack.setVisibility(View.VISIBLE);
        }

        // Must run after pageSource is set, because both fragments are created with it.
        initTabs();

        // Paired with the unregister in onDestroy, so rxBusEvent is only delivered while this
        // activity exists.
        RxBus.getInstance().register(this);
    }

    /**
     * 初始化TAB
     */
    private void initTabs() {
        // List order fixes the tab indexes that selectTab passes to setFragments: drugs at 0,
        // prescriptions at 1.
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(OftenUseDrugsFragment.newInstance(pageSource));
        mFragments.add(OftenUsePrescriptionFragment.newInstance(pageSource));
        tabAdapter = new FragmentChangeManager(getSupportFragmentManager(), R.id.fl_my_drug_content, mFragments);
        // Shows the drugs fragment without calling selectTab, so the first header highlight comes
        // from the layout and not from code.
        tabAdapter.setFragments(0);
    }

    @OnClick({R.id.ll_my_drug_store_search, R.id.rl_my_drug_store_drugs, R.id.rl_my_drug_store_prescription,
            R.id.iv_my_drug_store_back, R.id.ll_my_drug_store_all_drugs})
    public void onClick(View view) {
        switch (view.getId()) {
            // Search is always opened in browse mode (isSelect false, drugType 0, hasHemp 0).
            case R.id.ll_my_drug_store_search://搜索
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", false);
                bundle.putInt("drugType", 0);
                bundle.putInt("pageSource", pageSource);
                bundle.putInt("hasHemp", 0);
                // Only pageSource 1 forwards the current selection. Here it is sent even when the
                // list is empty, unlike the all-drugs branch.
                if (pageSource == 1) {
                    //传递已经选中药品
                    DrugInfoTempBean tempBean = new DrugInfoTempBean();
                    tempBean.setList(DrugManager.getInstance().getDrugList());
                    bundle.putSerializable("selectDrug", tempBean);
                }
                startActivityForResult(SearchMedicinalActivity.class, bundle, 0);
                break;
            case R.id.rl_my_drug_store_drugs://经常用药
                // Skips the swap when the tab is already shown, so the header is not re-tinted and
                // the fragment is not swapped again for nothing.
                if (selectedTab != 0) {
                    selectTab(0);
                }
                break;
            case R.id.rl_my_drug_store_prescription://常用处方
                if (selectedTab != 1) {
                    selectTab(1);
                }
                break;
            case R.id.iv_my_drug_store_back:
                finish();
                break;
            case R.id.ll_my_drug_store_all_drugs:
                //所有药品
                Bundle allBundle = new Bundle();
                allBundle.putInt("drugType", 0);
                allBundle.putInt("pageSource",  pageSource);
                // The selection is forwarded only when it has at least one drug. An empty list
                // sends no selectDrug extra at all.
                if (pageSource == 1 && DrugManager.getInstance().getDrugList().size() > 0) {
                    //传递已经选择的集合
                    DrugInfoTempBean tempBean = new DrugInfoTempBean();
                    tempBean.setList(DrugManager.getInstance().getDrugList());
                    allBundle.putSerializable("selectDrug", tempBean);
                }
                allBundle.putBoolean("isSelect", false);
                startActivity(AllDrugsActivity.class, allBundle);
                break;
        }
    }

    /**
     * 选择标签
     */
    private void selectTab(int color) {
        // color holds the tab index. 0 highlights the drugs header and underline; any other value
        // highlights the prescriptions header.
        selectedTab = color;
        if (color == 0) {
            mTvOftenUseDrugs.setTextColor(getResources().getColor(R.color.color_292626));
            mTvOftenUseDrugsLine.setVisibility(View.VISIBLE);
            mTvOftenUsePrescription.setTextColor(getResources().getColor(R.color.color_515163));
            mTvOftenUsePrescriptionLine.setVisibility(View.INVISIBLE);
        } else {
            mTvOftenUseDrugs.setTextColor(getResources().getColor(R.color.color_515163));
            mTvOftenUseDrugsLine.setVisibility(View.INVISIBLE);
            mTvOftenUsePrescription.setTextColor(getResources().getColor(R.color.color_292626));
            mTvOftenUsePrescriptionLine.setVisibility(View.VISIBLE);
        }

        // Swaps the visible fragment after the headers are updated, using the same index.
        tabAdapter.setFragments(selectedTab);
    }

    @Override
    protected void loadData() {

    }

    @Subscribe(code = 10001)
    public void rxBusEvent(Bundle bundle) {
        // Expects the bundle to hold a DrugInfoBean under the key DrugBean. Only its medicine name
        // is logged.
        DrugInfoBean mBean = (DrugInfoBean) bundle.getSerializable("DrugBean");
        Logger.log("DrugStore-->", mBean.getMedicinesName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription started in initView.
        RxBus.getInstance().unregister(this);
    }
}
