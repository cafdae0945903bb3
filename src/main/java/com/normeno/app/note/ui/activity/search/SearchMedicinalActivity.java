/*
 * Screen for looking up drugs by name and adding them to a selection, a prescription cart or the
 * common-drug list. Intent extras read in initPresenter set the mode (select mode, drug type, page
 * source) and seed selectedDrugs and hempCount from drugs the caller already chose. Typing is
 * debounced into name suggestions from presenter.searchDrugNames, which showDrugNames displays. A
 * suggestion, a history tag, Enter or the search button then runs searchMedicinal, whose result
 * arrives in showDrugList and is bound by bindDrugList. Row buttons either return the tapped drug
 * to the caller, or fetch its take method, let the user pick usage in DrugUsageDialog, and record
 * it in selectedDrugs, DrugManager and RxBus events.
 */
package com.normeno.app.note.ui.activity.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.patient.DrugInfoTempBean;
import com.normeno.app.note.config.AppConfig;
import com.normeno.app.note.medication.contract.DrugContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.clinical.DrugPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.MedicinalListAdapter;
import com.normeno.app.note.ui.adapter.drugs.FuzzySearchMedicinalAdapter;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.app.note.utils.ToastUtils;
import com.normeno.app.note.widget.BadgeView;
import com.normeno.app.note.widget.dialog.DrugUsageDialog;
import com.normeno.app.note.widget.flowLayout.FlowLayout;
import com.normeno.app.note.widget.flowLayout.TagFlowLayout;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.Logger;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.SimpleTextWatcher;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 搜索药品界面
 */

public class SearchMedicinalActivity extends BaseMVPCompatActivity<DrugPresenter> implements DrugContract.View {


    @BindView(R.id.tfl_search_history)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.cl_search_history)
    ConstraintLayout mSearchHistory;
    @BindView(R.id.tv_search_history_text)
    TextView mSearchText;
    @BindView(R.id.et_medicinal_name)
    EditText mMedicinalName;
    @BindView(R.id.iv_clear)
    ImageView mClear;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_status_view)
    StatusViewLayout layoutStatusView;
    /**
     * Names from the last history load, looked up by tag position in the history flow layout; set
     * to an empty array after history is cleared.
     */
    String[] historyNames;
    @BindView(R.id.iv_del_history)
    ImageView ivDelHistory;
    @BindView(R.id.tv_search_tip)
    TextView tvSearchTip;
    @BindView(R.id.rv_fuzzy_search_list)
    RecyclerView mFuzzySearchList;
    private MedicinalListAdapter medicinalAdapter;
    /**
     * From the isSelect extra; only in this mode does tapping a row return the drug to the caller,
     * and only then does the page track run.
     */
    private boolean selectMode;
    /**
     * From the hasHemp extra, defaulting to -1; a value of 1 blocks returning any drug whose
     * isMedicinesIsNumb is true when a row is tapped.
     */
    private int hasHempStatus;
    /**
     * From the drugType extra, default 0; with 0 the add button marks a common drug, other values
     * add to the selection, and 1 also makes matching results get the add-to-Rx flag.
     */
    private int drugType;
    /**
     * From the pageSource extra, default 0; 1 shows the cart badge and always marks matching
     * results with the add-to-Rx flag.
     */
    private int pageSource;
    private String patientId;
    private String orderNum;
    /**
     * Drugs already chosen in this session, seeded from the selectDrug extra; its size caps
     * additions at 5 and its ids mark matching search results.
     */
    private List<DrugInfoBean> selectedDrugs = new ArrayList<>();
    /**
     * Running count checked against the daily limit of 2 for drugs with isMedicinesIsNumb;
     * preselected drugs add their getSelectMedicinesNums, each drug added here adds 1, and removal
     * subtracts the stored getSelectMedicinesNums.
     */
    private int hempCount = 0;
    /**
     * Held from onSubscribe so onDestroy can stop the debounced text stream.
     */
    private Disposable searchInputDisposable;
    /**
     * Passed to setResult as the result code when a drug is returned to the caller.
     */
    private static final int REQUEST_SELECT_DRUG = 1001;
    /**
     * Set when the EditText text is filled by code (history tag or suggestion) so the next
     * debounced value of that text does not ask for suggestions on top of the full search.
     */
    private boolean skipSearch = false;

    @BindView(R.id.search_medicinal_rx_cart)
    View mRxViewLayout;
    @BindView(R.id.tv_rx_cart_num)
    BadgeView mRxCartNum;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return DrugPresenter.newInstance();
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();

        selectMode = getIntent().getBooleanExtra("isSelect", false);
        hasHempStatus = getIntent().getIntExtra("hasHemp", -1);
        drugType = getIntent().getIntExtra("drugType", 0);
        pageSource = getIntent().getIntExtra("pageSource", 0);
        patientId = getIntent().getStringExtra("patientId");
        orderNum = getIntent().getStringExtra("orderNum");

        // Preselected drugs arrive wrapped in a DrugInfoTempBean; clearing first means the list
        // holds exactly the caller's drugs.
        DrugInfoTempBean selectdDrugs = (DrugInfoTempBean) getIntent().getSerializableExtra("selectDrug");
        selectedDrugs.clear();
        if (selectdDrugs != null) {
            selectedDrugs.addAll(selectdDrugs.getList());
            if (selectedDrugs != null && !selectedDrugs.isEmpty()) {
                //  已经选中的含麻药品的数量
                for (DrugInfoBean selectedDrug : selectedDrugs) {
                    if (selectedDrug.isMedicinesIsNumb()) {
                        // For example, two preselected drugs with isMedicinesIsNumb and 1 box each
                        // give hempCount 2, so any further such drug is refused by the >= 2 checks
                        // in the row click handler.
                        hempCount += selectedDrug.getSelectMedicinesNums();
                    }
                }
            }
        }

        // Only page source 1 shows the cart view; its badge is filled from DrugManager's list.
        if (pageSource == 1) {
            mRxViewLayout.setVisibility(View.VISIBLE);
            updateRxCartBadge();
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Page tracking starts only in select mode, matching the endTrack guard in onDestroy.
        if (selectMode) {
            ZhugeSDK.getInstance().startTrack("page_SearchMedicines");
        }
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Fills the box with the tag text, puts the cursor at the end and searches at
                // once; skipSearch then keeps the debounced watcher from also asking for
                // suggestions for the same text.
                mMedicinalName.setText(historyNames[position]);
                mMedicinalName.setSelection(historyNames[position].length());
                searchMedicinal(historyNames[position]);
                skipSearch = true;
                return true;
            }
        });

        mFlowLayout.setMaxLine(3);

        mMedicinalName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only input hides the clear icon.
                String searchContent = s.toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    mClear.setVisibility(View.INVISIBLE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mMedicinalName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press runs one search, and returning false
                // leaves the key to the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchMedicinal(mMedicinalName.getText().toString().trim());
                }
                return false;
            }
        });

        mMedicinalName.requestFocus();

        // Retry reruns the full search with the current text; empty text only shows the prompt
        // toast.
        layoutStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMedicinal(mMedicinalName.getText().toString().trim());
            }
        });
        mFuzzySearchList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        observeSearchInput();
    }


    private void observeSearchInput() {
        // Waits until 500 ms pass without a change, so only the last text of a typing burst
        // reaches onNext; skip(1) drops the first value that gets through, and since
        // RxTextView.textChanges emits the current text on subscribe, that is usually the initial
        // text.
        RxTextView.textChanges(mMedicinalName)
                .debounce(500, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchInputDisposable = d;
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        Logger.debug("======onNext=====", "=====" + charSequence.toString());
                        // Non-empty text asks the presenter for matching names unless skipSearch
                        // is set, in which case the flag is used up and reset; empty text brings
                        // back history and hides suggestions.
                        if (!TextUtils.isEmpty(charSequence)) {
                            if (!skipSearch) {
                                presenter.searchDrugNames(charSequence.toString());
                            } else {
                                skipSearch = false;
                            }
                        } else {
                            mSearchHistory.setVisibility(View.VISIBLE);
                            mFuzzySearchList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        // Only history loads on start; no search runs until the user acts.
        loadSearchHistory();
    }

    @OnClick({R.id.iv_left, R.id.iv_clear, R.id.tv_search, R.id.iv_del_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the text reaches the empty branch of the debounced watcher, which shows
                // history; skipSearch is reset so the next typed text gets suggestions.
                mMedicinalName.setText("");
                skipSearch = false;
                break;
            case R.id.tv_search:
                // Dropping the adapter makes bindDrugList build a new adapter and click listener
                // for this search instead of swapping data into the old one.
                medicinalAdapter = null;
                searchMedicinal(mMedicinalName.getText().toString().trim());
                break;
            case R.id.iv_del_history:
                confirmClearHistory();
                break;
        }
    }


    /**
     * The badge shows how many drugs DrugManager holds; skipped while the badge view is not bound.
     */
    private void updateRxCartBadge() {
        if (mRxCartNum != null) {
            mRxCartNum.setBadgeCount(DrugManager.getInstance().getDrugList().size());
        }
    }

    // 搜索药品（查询药品名称对应的药品列表）
    private void searchMedicinal(String drugName) {
        // Empty names never reach the presenter; the user gets a prompt toast instead.
        if (TextUtils.isEmpty(drugName)) {
            showToast("请输入药品名");
            return;
        }
        RequestHelper.Builder params = RequestHelper.newBuilder();
        // Only the keyword is sent; the result arrives in showDrugList.
        params.addParam("keyword", drugName);
        presenter.loadDrugInfos(params.getParams());
    }

    // 清空历史搜索记录
    private void clearSearchHistory() {
        // Sends the builder's params with no added keys; success is reported through
        // showSearchHistoryCleared.
        RequestHelper.Builder params = RequestHelper.newBuilder();
        Map<String, Object> param = params.getParams();
        presenter.clearSearchHistory(param);
    }

    // 加载搜索记录
    private void loadSearchHistory() {
        RequestHelper.Builder params = RequestHelper.newBuilder();
        // Asks for the first page of AppConfig.PAGE_SIZE names; the list arrives in
        // showSearchHistory.
        params.addParam("pageNum", 1);
        params.addParam("pageSize", AppConfig.PAGE_SIZE);
        Map<String, Object> param = params.getParams();
        presenter.loadSearchHistory(param);
    }

    @Override
    public void showDrugList(List<DrugInfoBean> drugs) {
        hideLoading();
        // Full results replace both history and suggestions.
        mSearchHistory.setVisibility(View.GONE);
        mFuzzySearchList.setVisibility(View.GONE);
        layoutStatusView.setVisibility(View.VISIBLE);
        // Resets the status view to content first so a prior error or empty state does not stay
        // over fresh results.
        layoutStatusView.showContent();
        if (drugs == null || drugs.size() == 0) {
            tvSearchTip.setVisibility(View.GONE);
            layoutStatusView.showEmpty("未找到符合条件的药品");
            layoutStatusView.setEmptyDrawable(R.drawable.status_view_icon_empty_2);
            return;
        }
        // The tip shows only above a non-empty list.
        tvSearchTip.setVisibility(View.VISIBLE);
        //刷新列表
        bindDrugList(drugs);

    }

    @Override
    public void showSearchHistory(List<String> drugNames) {
        // With no history only the label is hidden; the delete icon and existing tags keep their
        // current state.
        if (drugNames == null || drugNames.size() == 0) {
            mSearchText.setVisibility(View.GONE);
            return;
        }
        mSearchText.setVisibility(View.VISIBLE);
        ivDelHistory.setVisibility(View.VISIBLE);
        // Stored as an array because tag clicks look names up by position.
        historyNames = drugNames.toArray(new String[drugNames.size()]);
        refreshHistoryTags();
    }

    @Override
    public void showSearchHistoryCleared(String s) {
        ivDelHistory.setVisibility(View.GONE);
        mSearchText.setVisibility(View.GONE);
        // An empty array keeps historyNames non-null, so the tag adapter redraws with no tags.
        historyNames = new String[]{};
        refreshHistoryTags();
    }

    @Override
    public void showDrugNames(List<String> values) {

        // No suggestions falls back to showing history.
        if (values == null || values.isEmpty()) {
            mSearchHistory.setVisibility(View.VISIBLE);
            mFuzzySearchList.setVisibility(View.GONE);
            return;
        }

        mSearchHistory.setVisibility(View.GONE);
        layoutStatusView.setVisibility(View.GONE);
        mFuzzySearchList.setVisibility(View.VISIBLE);

        // A new adapter is built for each reply and given the current trimmed text along with the
        // names.
        FuzzySearchMedicinalAdapter adapter = new FuzzySearchMedicinalAdapter(values, mMedicinalName.getText().toString().trim());
        mFuzzySearchList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // skipSearch is set before setText so the text change this causes does not request
                // suggestions again.
                skipSearch = true;
                String drugName = (String) adapter.getItem(position);
                mMedicinalName.setText(drugName);
                mMedicinalName.setSelection(drugName.length());
                searchMedicinal(drugName);
            }
        });
    }

    private void bindDrugList(List<DrugInfoBean> drugs) {
        // Marks each result whose id matches a selected drug: page source 1 or drug type 1 set the
        // add-to-Rx flag, and any other combination sets the select flag; every selected drug is
        // compared with every result.
        if (selectedDrugs != null && !selectedDrugs.isEmpty()) {
            //  标记当前列表中已经选择的药品
            for (DrugInfoBean selectedDrug : selectedDrugs) {
                for (DrugInfoBean drug : drugs) {
                    if (selectedDrug.getYkqMedicinesId() == drug.getYkqMedicinesId()) {
                        if (pageSource == 1) {
                            drug.setAddRx(true);
                        } else {
                            if (drugType == 1) {
                                drug.setAddRx(true);
                            } else {
                                drug.setSelect(true);
                            }
                        }
                    }
                }
            }
        }
        // The adapter and its child click listener are built on the first result or after a
        // search-button press; later results only swap data with setNewData.
        if (medicinalAdapter == null) {
            medicinalAdapter = new MedicinalListAdapter(R.layout.item_drug_info, drugs, drugType, pageSource);
            medicinalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    DrugInfoBean item = (DrugInfoBean) adapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    switch (view.getId()) {
                        case R.id.rl_drug_info_layout: {
                            // Row taps act only in select mode, and only for drugs whose up/down
                            // status is exactly "UP"; others are ignored without a message.
                            if (!selectMode) {             //  选择模式点击整个布局才起作用
                                return;
                            }
                            if (item == null || !"UP".equals(item.getUpDownStatus())) {   //  下架
                                return;
                            }
                            if (item.isSelect()) {
                                showToast("该药品已经被选中");
                            } else {
                                // The running count of 2 is tested before the hasHemp flag, and
                                // either refusal keeps the screen open.
                                if (hempCount >= 2 && item.isMedicinesIsNumb()) {
                                    ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                                    return;
                                } else if (item.isMedicinesIsNumb() && hasHempStatus == 1) {
                                    showToast("该患者当天购买含麻药品已达上限");
                                    return;
                                }
                                // The chosen drug goes back to the caller under the DrugBean key
                                // and the screen closes.
                                Intent data = new Intent();
                                data.putExtra("DrugBean", item);
                                setResult(REQUEST_SELECT_DRUG, data);
                                finish();
                            }
                            break;
                        }
                        case R.id.tv_add_often_drug:
                            // Drug type 0 treats the button as add-to-common and only sends the
                            // request when commonMedicineType is 0; the reply comes to
                            // showCommonDrugAdded with the same position, while other drug types
                            // share the add-to-Rx path.
                            if (drugType == 0) {
                                //常用药品

                                if (item.getCommonMedicineType() == 0) {
                                    presenter.addCommonDrug(position, item.getYkqMedicinesId());
                                }
                            } else {
                                // Adding is refused once 5 drugs are selected; otherwise the take
                                // method is fetched for this position and handled in
                                // showTakeMethod.
                                if (selectedDrugs.size() < 5) {
                                    if (hempCount >= 2 && item.isMedicinesIsNumb()) {
                                        ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                                        return;
                                    }
                                    presenter.loadTakeMethod(position);
                                } else {
                                    showToast("最多只能添加5种药");
                                }

                            }
                            break;

                        case R.id.tv_add_rx: {
                            if (selectedDrugs.size() < 5) {
                                if (hempCount >= 2 && item.isMedicinesIsNumb()) {
                                    ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                                    return;
                                }
                                presenter.loadTakeMethod(position);
                            } else {
                                showToast("最多只能添加5种药");
                            }
                            break;
                        }

                        // Removes the drug from the cart and the selection, undoing its count
                        // toward hempCount, then redraws the row and badge and posts code 10008
                        // with the drug id and type 0.
                        case R.id.tv_already_add_rx: {
                            // remove
                            DrugManager.getInstance().removeDrug(item.getYkqMedicinesId());
                            // The count is read from selectedDrugs before removeIf, since the
                            // entries are gone afterwards.
                            for (DrugInfoBean drug : selectedDrugs) {
                                if (drug.getYkqMedicinesId() == item.getYkqMedicinesId() && drug.isMedicinesIsNumb()) {
                                    hempCount -= drug.getSelectMedicinesNums();
                                }
                            }
                            selectedDrugs.removeIf(drug -> drug.getYkqMedicinesId() == item.getYkqMedicinesId());
                            item.setAddRx(false);
                            medicinalAdapter.notifyItemChanged(position);
                            updateRxCartBadge();

                            // notify
                            Bundle bundle = new Bundle();
                            bundle.putInt("drugId", item.getYkqMedicinesId());
                            bundle.putInt("type", 0);
                            RxBus.getInstance().postWithCode(10008, bundle);

                            break;
                        }
                        default:
                            break;
                    }
                }
            });
            mRecyclerView.setAdapter(medicinalAdapter);
        } else {
            medicinalAdapter.setNewData(drugs);
        }
    }

    //清空历史搜索记录弹框
    protected void confirmClearHistory() {
        // Buttons are cancel then confirm, and the listener array below follows the same order.
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog
                .isTitleShow(false)
                .content("确认清空历史搜索记录？")
                .cornerRadius(5)
                .btnText(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
                .btnTextColor(new int[]{Color.WHITE, ResourceHelper.getColor(mContext, R.color.color_007AFF)})
                .show();

        dialog.setOnBtnClickL(new com.flyco.dialoglib.dialog.listener.OnBtnClickL[]{
                new com.flyco.dialoglib.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                //确认
                new com.flyco.dialoglib.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Confirm asks the presenter to clear history; the views change only when
                        // showSearchHistoryCleared is called.
                        clearSearchHistory();
                        dialog.dismiss();
                    }
                }
        });
    }

    @Override
    public void onEmptyHook() {
        // The error view's retry, set in initViews, runs searchMedicinal with the current text.
        layoutStatusView.showError();
    }

    private void refreshHistoryTags() {

        // A new TagAdapter is set on each refresh, inflating one TextView per name from
        // item_search_histroy.
        mFlowLayout.setAdapter(new com.normeno.app.note.widget.flowLayout.TagAdapter<String>(historyNames) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView mTextView = (TextView) LayoutInflater.from(SearchMedicinalActivity.this).inflate(R.layout.item_search_histroy, mFlowLayout, false);
                mTextView.setText(tag);
                return mTextView;
            }
        });
    }

    @Override
    public void showCommonDrugAdded(int position) {
        // Marks the row at the position the add request used as a common drug and redraws it, then
        // posts code 10005 on RxBus.
        DrugInfoBean drugInfo = (DrugInfoBean) medicinalAdapter.getItem(position);
        drugInfo.setCommonMedicineType(1);
        medicinalAdapter.notifyItemChanged(position);

        //实时刷新列表数据
        RxBus.getInstance().postCode(10005);
    }

    @Override
    public void showTakeMethod(int position, DrugTakeMethodBean medicination) {
        // Any missing part of the usage reply (the bean, the frequency list or the take-method
        // list) stops with a toast and no dialog.
        if (medicination == null || medicination.medicinesFrequencyList == null || medicination.medicinesTakeMethodList == null) {
            showToast("查询药品的用法用量异常");
            return;
        }
        // The position is looked up again in medicinalAdapter, so it points at the intended row
        // only while the list shown is unchanged since the request.
        DrugInfoBean bean = (DrugInfoBean) medicinalAdapter.getItem(position);

        DrugUsageDialog.show(mContext, medicination, bean, new DrugUsageDialog.OnTakeMethodSelectListener() {
            @Override
            public void onTakeMethodSelected(int frequencyId, String frequencyName, String dosage, int takeMethodId, String takeMethodName) {
                // When the user chooses, the usage is written onto the row's drug, which is marked
                // as added to Rx and redrawn.
                DrugInfoBean item = (DrugInfoBean) medicinalAdapter.getItem(position);
                Bundle bundle = new Bundle();
                item.setAddRx(true);
                item.setMedicinesFrequencyId(frequencyId);
                item.setMedicinesFrequencyName(frequencyName);
                item.setMedicinesDosageStatusNubmer(dosage);
                item.setMedicinesTakeMethodId(takeMethodId);
                item.setMedicinesTakeMethodName(takeMethodName);
                medicinalAdapter.notifyItemChanged(position);
                // Page source 0 with drug type 1 keeps the drug in this session's selection and
                // posts it whole under code 10006; every other combination posts code 10008 with
                // the id and type 1, adds it to DrugManager's cart and to selectedDrugs, and
                // refreshes the badge; either way a drug with isMedicinesIsNumb adds 1 to
                // hempCount.
                if (pageSource == 0 && drugType == 1) {
                    selectedDrugs.add(item);
                    if (item.isMedicinesIsNumb()) {
                        hempCount++;
                    }
                    bundle.putSerializable("DrugBean", item);
                    RxBus.getInstance().postWithCode(10006, bundle);
                } else {
                    bundle.putInt("drugId", item.getYkqMedicinesId());
                    bundle.putInt("type", 1);
                    RxBus.getInstance().postWithCode(10008, bundle);

                    DrugManager.getInstance().addDrug(item);
                    selectedDrugs.add(item);
                    if (item.isMedicinesIsNumb()) {
                        hempCount++;
                    }
                    updateRxCartBadge();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops debounced text values from reaching onNext after the screen is gone.
        if (searchInputDisposable != null) {
            searchInputDisposable.dispose();
        }
        // Ends the page track only when initViews started it.
        if (selectMode) {
            ZhugeSDK.getInstance().endTrack("page_SearchMedicines", null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_medicinal;
    }
}
