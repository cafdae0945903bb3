/*
 * Builds and signs a prescription for the patient of the latest consultation. Loading starts in
 * initPresenter and initData: the presenter's answers fill the patient header, and optionally a
 * saved common prescription, through the view callbacks. The doctor picks a diagnosis and four
 * option fields, and edits a drug list whose running BigDecimal total is changed by the intent
 * extras, by RxBus code 10001 events and by the adapter's callbacks. Submitting runs
 * signCallback's chain: local certificate, validity, presenter.submitPrescription, then
 * SignHelper.sign with the returned unique id. On success, a medication message is posted on RxBus
 * and the drug picking screens are closed. RxBus registration in initView must be paired with
 * unregistration in onDestroy.
 */
package com.normeno.app.note.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.bean.patient.DrugInfoTempBean;
import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.app.note.bean.patient.SubmitPrescriptionBean;
import com.normeno.app.note.contract.patient.PrescriptionContract;
import com.normeno.app.note.patient.PrescriptionPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.drugs.AllDrugsActivity;
import com.normeno.app.note.ui.activity.drugs.MyDrugStoreActivity;
import com.normeno.app.note.ui.activity.search.SearchMedicinalActivity;
import com.normeno.app.note.ui.adapter.patient.DoctorRecommendDrugAdapter;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.app.note.widget.sign.SignCallback;
import com.normeno.app.note.widget.sign.SignHelper;
import com.normeno.app.note.widget.dialog.DrugUsageDialog;
import com.normeno.app.note.widget.dialog.RecommendDrugDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.common.ActivityStack;
import com.normeno.lib.message.ImMessageCmd;
import com.normeno.lib.message.ImMessageMedication;
import com.normeno.lib.message.ImMessageMedicationItem;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.util.Logger;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 开具处方
 */

public class CreateRxActivity extends BaseMVPCompatActivity<PrescriptionPresenter> implements PrescriptionContract.PrescriptionView {
    /**
     * Shows loading from initPresenter until showPatientInfo switches it to content or error; its
     * retry button reruns initData.
     */
    @BindView(R.id.sl_create_rx)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.sv_create_rx_parent)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.tv_patient_name)
    TextView mPatientName;
    @BindView(R.id.tv_patient_sex)
    TextView mPatientSex;
    @BindView(R.id.tv_patient_age)
    TextView mPatientAge;
    @BindView(R.id.tv_patient_action)
    TextView mTvPatientAction;
    @BindView(R.id.tv_patient_time)
    TextView mPatientTime;
    @BindView(R.id.tv_create_rx_diagnosis)
    TextView mTvDiagnosis;
    @BindView(R.id.tv_create_rx_disease_class)
    TextView mTvDiseaseClass;
    @BindView(R.id.tv_always_eat_drug)
    TextView mTvAlwaysEatDrug;
    @BindView(R.id.tv_rx_time)
    TextView mTvRxTime;
    @BindView(R.id.rv_recommend_drug_list)
    RecyclerView mRecyclerView;
    /**
     * Text is written only by refreshTotalPrice, as the currency unit string followed by
     * totalPrice.
     */
    @BindView(R.id.tv_tv_recommend_drug_price)
    TextView mTotalPrice;
    /**
     * Made visible the first time refreshTotalPrice runs while it is GONE, and never hidden again
     * here.
     */
    @BindView(R.id.rl_create_rx_bottom)
    RelativeLayout mBottomLayout;


    /**
     * Counts the re-requests made by showEmpty; it is reset to 0 by a successful load and when
     * showEmpty gives up.
     */
    private int retryCount;
    /**
     * Created once by setupDrugAdapter and null before that, so paths that may run earlier check
     * it. Every path that raises drugCount above 0 also sets it up.
     */
    private DoctorRecommendDrugAdapter drugAdapter;
    /**
     * Holds the value from DrugManager.getToken and is passed as the id to getLastDiagnosis; empty
     * means initData shows the error view.
     */
    private String userId;
    /**
     * Id of a saved common prescription from the intent. When it is non-empty, initData loads that
     * prescription and saveRx updates it instead of creating a new one.
     */
    private String rxId;
    /**
     * Filled, together with patientId, from the last diagnosis and sent with submitPrescription.
     */
    private String orderNo;
    private int patientId;
    private String diagnosisName;
    /**
     * -1 means no diagnosis was chosen; both saveRx and the submit button stop on it.
     */
    private int diagnosisId = -1;
    /**
     * Each index is a position in the matching getOptions array, and -1 means not yet picked.
     * effectDaysIndex starts at 1 and has no -1 check, so prescription validity never blocks
     * saving or submitting.
     */
    private int diseaseClassIndex = -1, patientActionIndex = -1, longTermIndex = -1, effectDaysIndex = 1;
    /**
     * Request code for SearchDiagnosisActivity, matched in onActivityResult.
     */
    private static final int REQUEST_DIAGNOSIS = 0x000000cd;
    /**
     * Number of drug rows. The add button refuses at 5, and 0 blocks both save and submit.
     */
    private int drugCount = 0;

    /**
     * Created on the thread that builds the activity; it delays the scroll calls by 500 ms so they
     * run after the list has had time to lay out.
     */
    private Handler handler = new Handler();


    //isMedicinesIsNumb 为真的药品数量
    private int numberedDrugCount = 0;
    //(药品)总价格
    private BigDecimal totalPrice = new BigDecimal("0");

    /**
     * Scratch value reused by the loops in initPresenter and showCommonRxDetail; other methods use
     * locals of the same name that shadow it.
     */
    private BigDecimal itemSubtotal;
    /**
     * Drugs passed in under "selectDrug". When no rxId is given, initData hands this list to the
     * adapter as its first rows.
     */
    private List<DrugInfoBean> selectedDrugs = new ArrayList<>();
    //含麻药品限购标记，为1时今日购买已达上限
    private int hempLimitFlag = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_rx;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return PrescriptionPresenter.create();
    }

    /**
     * Reads the intent before initData runs and seeds the totals from any passed drugs. For
     * example, one drug at "12.50" with quantity 2 plus one drug with an empty price and quantity
     * 3 gives 25.00 + 0 = 25.00.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();

        rxId = getIntent().getStringExtra("rx_id");
        userId = DrugManager.getInstance().getToken();

        DrugInfoTempBean bean = (DrugInfoTempBean) getIntent().getSerializableExtra("selectDrug");
        if (bean != null) {
            selectedDrugs.addAll(bean.getList());
            //统计选中药品的数量以及总价
            if ((selectedDrugs != null) && (!selectedDrugs.isEmpty())) {
                for (DrugInfoBean drugInfoBean : selectedDrugs) {
                    if (drugInfoBean.isMedicinesIsNumb()) {
                        // Adds the selected quantity of a numbered drug, not one per drug.
                        numberedDrugCount += drugInfoBean.getSelectMedicinesNums();
                    }
                    // An empty price becomes "0", because new BigDecimal("") throws
                    // NumberFormatException.
                    itemSubtotal = new BigDecimal(TextUtils.isEmpty(drugInfoBean.getMedicinesSmartFacePrice()) ? "0" : drugInfoBean.getMedicinesSmartFacePrice()).multiply(new BigDecimal(drugInfoBean.getSelectMedicinesNums()));
                    totalPrice = totalPrice.add(itemSubtotal);

                }
                refreshTotalPrice();
            }
        }
        // Retry reruns initData; loading stays visible until showPatientInfo or showEmpty changes
        // it.
        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        mStatusViewLayout.showLoading();

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // 注册事件总线
        RxBus.getInstance().register(this);

        // The right-hand title button saves the form as a common prescription rather than
        // submitting it.
        new TitleBar.TitleBarBuilder(this)
                .setTitle("开具处方")
                .setRightText("保存常用")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveRx();
                    }
                })
                .build();
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Runs here so signHelper exists before any button can start signing.
        initSignHelper();
    }

    /**
     * Checks the same fields as the submit button, in the same order, without the narcotic limit
     * check. The toast names the first missing field, and the adapter's current rows are sent.
     */
    private void saveRx() {
        if (diagnosisId == -1) {
            showToast("请选择临床诊断");
            return;
        }
        if (diseaseClassIndex == -1) {
            showToast("请选择疾病分类");
            return;
        }
        if (patientActionIndex == -1) {
            showToast("请选择患者是否行动不便");
            return;
        }
        if (longTermIndex == -1) {
            showToast("请选择是否需长期服用");
            return;
        }
        if (drugCount == 0) {
            showToast("请添加药品");
            return;
        }

        // A non-empty rxId means this screen was opened on an existing common prescription, so
        // that record is updated.
        if (!TextUtils.isEmpty(rxId)) {
            presenter.updateCommonRx(rxId, diagnosisId, diseaseClassIndex, patientActionIndex, longTermIndex, effectDaysIndex, drugAdapter.getData());
        } else {
            presenter.saveCommonRx(diagnosisId, diseaseClassIndex, patientActionIndex, longTermIndex, effectDaysIndex, drugAdapter.getData());
        }
    }


    private void initSignHelper() {
        signHelper = new SignHelper(signCallback, mContext);
    }

    /**
     * signUniqueId and prescriptionId are set only by showSubmitPrescription. Once signUniqueId is
     * set, later certificate passes go straight to sign instead of submitting again.
     */
    private SignHelper signHelper;
    private String signUniqueId;
    private String prescriptionId;

    /**
     * Chain of certificate steps. checkLocalCert leads to onLocalCertChecked, then checkCertValid,
     * then onCertValidChecked. A missing certificate goes through the download dialog and
     * onCertDownloaded back to checkCertValid. An invalid one goes through updateCert and
     * onCertUpdated. Every failure ends in showSignFailDialog.
     */
    SignCallback signCallback = new SignCallback() {

        @Override
        public void onLocalCertChecked(boolean b) {
            if (b) {
                signHelper.checkCertValid();
            } else {
                showNoCertDialog();
            }

        }

        // On the first pass the prescription is submitted, and showSubmitPrescription then calls
        // sign. On a retry after a failed signature, the stored unique id is signed directly.
        @Override
        public void onCertValidChecked(boolean b) {
            if (b) {
                if (TextUtils.isEmpty(signUniqueId)) {
                    presenter.submitPrescription(orderNo, patientId, diagnosisName, diagnosisId, diseaseClassIndex, patientActionIndex, longTermIndex, effectDaysIndex, drugAdapter.getData(), totalPrice.toString());
                } else {
                    signHelper.sign(CreateRxActivity.this, signUniqueId);
                }
            } else {
                signHelper.updateCert(CreateRxActivity.this);
            }
        }


        // Continues exactly as a valid certificate would: submit first, or sign if a unique id is
        // already known.
        @Override
        public void onCertUpdated(String msg) {
            if (TextUtils.isEmpty(signUniqueId)) {
                presenter.submitPrescription(orderNo, patientId, diagnosisName, diagnosisId, diseaseClassIndex, patientActionIndex, longTermIndex, effectDaysIndex, drugAdapter.getData(), totalPrice.toString());
            } else {
                signHelper.sign(CreateRxActivity.this, signUniqueId);
            }
        }

        @Override
        public void onCertUpdateFailed(String msg) {
            showSignFailDialog(msg);
        }

        // Builds the chat message from the adapter's current rows, so any edits made after
        // submission would be included.
        @Override
        public void onSignSuccess() {
            //发送处方信息到聊天频道
            ImMessageMedication medication = new ImMessageMedication();
            medication.cmd = ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_RECEIVER;
            medication.rxId = prescriptionId;
            medication.rxData.clear();
            for (DrugInfoBean bean : drugAdapter.getData()) {
                ImMessageMedicationItem item = new ImMessageMedicationItem();
                item.count = String.valueOf(bean.getSelectMedicinesNums());
                // The common name is appended after a space only when present.
                if (!TextUtils.isEmpty(bean.getMedicinesCommonName())) {
                    item.drugName = bean.getMedicinesName() + " " + bean.getMedicinesCommonName();
                } else {
                    item.drugName = bean.getMedicinesName();
                }
                // For example, frequency "每日3次", dosage "2", unit "片" and method "口服" give
                // "每日3次、每次2片、口服".
                item.usage = bean.getMedicinesFrequencyName() +
                        "、每次" + bean.getMedicinesDosageStatusNubmer() + bean.getMedicinesMinUseUtil() +
                        "、" + bean.getMedicinesTakeMethodName();
                medication.rxData.add(item);
            }

            //关闭选药相关的页面
            try {
                ActivityStack.getInstance().finishActivitiesOf(AllDrugsActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(SearchMedicinalActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(MyDrugStoreActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The shared drug selection is cleared before the medication message and the code
            // 10011 bundle with type 1 are posted.
            DrugManager.getInstance().clearDrugs();
            RxBus.getInstance().post(medication);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            RxBus.getInstance().postWithCode(10011, bundle);

            finish();
        }

        // The error code is only logged; the dialog shows just the message.
        @Override
        public void onSignFailed(String errCode, String errMsg) {
            showSignFailDialog(errMsg);
            Logger.error("=========", "签名失败!\n错误码：" + errCode + "\n错误提示：" + errMsg);
        }

        @Override
        public void onCertDownloaded() {
            signHelper.checkCertValid();
        }

        // A cancelled signature is treated like a failure, so the doctor can give up or start the
        // chain again.
        @Override
        public void onCancel() {
            showSignFailDialog("取消操作");
        }

        @Override
        public void onError(String msg) {
            showSignFailDialog(msg);
        }
    };


    /**
     * The submit button checks the daily narcotic limit first, then the same fields as saveRx, and
     * asks for confirmation before any certificate work starts.
     */
    @OnClick({R.id.tv_submit_rx, R.id.ll_often_use_rx_add_drug, R.id.ll_create_rx_disease_class_layout,
            R.id.ll_create_rx_diagnosis_layout, R.id.ll_rx_time_layout, R.id.ll_patient_action_layout,
            R.id.ll_always_eat_drug_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_rx:
                // hempLimitFlag changes only in showSubmitResult; any value other than 1 lets
                // submission continue.
                if (hempLimitFlag == 1) {
                    showToast(getString(R.string.today_buy_hemp_drug_limit));
                    return;
                }
                if (diagnosisId == -1) {
                    showToast("请选择临床诊断");
                    return;
                }
                if (diseaseClassIndex == -1) {
                    showToast("请选择疾病分类");
                    return;
                }
                if (patientActionIndex == -1) {
                    showToast("请选择患者是否行动不便");
                    return;
                }
                if (longTermIndex == -1) {
                    showToast("请选择是否需长期服用");
                    return;
                }
                if (drugCount == 0) {
                    showToast("请添加药品");
                    return;
                }
                showSubmitConfirm();
                break;
            case R.id.ll_often_use_rx_add_drug:
                // Rows are capped at 5, so a sixth drug is refused here, before the picker opens.
                if (drugCount < 5) {
                    // Reset because rxBusDrugsEvent recounts the numbered rows from the whole
                    // adapter list when the picked drug comes back.
                    numberedDrugCount = 0;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSelect", true);
                    // The picker receives the narcotic limit flag, drug type 2 and, when rows
                    // exist, the current rows under "selectDrug".
                    bundle.putInt("hasHemp", hempLimitFlag);
                    bundle.putInt("drugType", 2);
                    if (drugAdapter != null && !drugAdapter.getData().isEmpty()) {
                        DrugInfoTempBean bean = new DrugInfoTempBean();
                        bean.setList(drugAdapter.getData());
                        bundle.putSerializable("selectDrug", bean);
                    }

                    startActivity(AllDrugsActivity.class, bundle);
                } else {
                    showToast("最多只能添加5种药");
                }
                break;
            case R.id.ll_create_rx_disease_class_layout://疾病分类
                // The first argument is both the dialog type and the getOptions type, so
                // onSelected can route the answer back to the same field.
                showOptionPicker(0, getOptions(0));
                break;
            case R.id.ll_create_rx_diagnosis_layout://临床诊断
                startActivityForResult(SearchDiagnosisActivity.class, null, REQUEST_DIAGNOSIS);
                break;
            case R.id.ll_rx_time_layout://处方时效
                showOptionPicker(3, getOptions(3));
                break;
            case R.id.ll_patient_action_layout://患者行动
                showOptionPicker(1, getOptions(1));
                break;
            case R.id.ll_always_eat_drug_layout://是否需长期服药
                showOptionPicker(2, getOptions(2));
                break;
        }
    }

    /**
     * 显示对应的选择项Panel
     *
     * @param showType 选择项类型：0 疾病分类，1 患者行动，2 是否长期服药，3 处方时效
     * @param options  可选项文字
     */
    private void showOptionPicker(int showType, String[] options) {
        //弹出选择框
        RecommendDrugDialog.showRecommendDrugDialog(mContext, showType, options, new RecommendDrugDialog.RecommendSelectListener() {
            @Override
            public void onSelected(int showType, int position, String text) {
                switch (showType) {
                    case 0:
                        diseaseClassIndex = position;
                        mTvDiseaseClass.setText(text);
                        highlightField(mTvDiseaseClass);
                        break;
                    case 1:
                        patientActionIndex = position;
                        mTvPatientAction.setText(text);
                        highlightField(mTvPatientAction);
                        break;
                    case 2:
                        longTermIndex = position;
                        mTvAlwaysEatDrug.setText(text);
                        highlightField(mTvAlwaysEatDrug);
                        break;
                    case 3:
                        effectDaysIndex = position;
                        mTvRxTime.setText(text);
                        highlightField(mTvRxTime);
                        break;
                }
            }
        });
    }

    /**
     * Returns the labels for a picker type; an unknown type gives an empty array. The chosen
     * position is what gets saved, so "慢性病" is sent as 2.
     */
    private String[] getOptions(int type) {
        String[] options = new String[]{};

        switch (type) {
            case 0:
                options = new String[]{"普通", "急性病", "慢性病", "未知"};
                break;
            case 1:
            case 2:
                options = new String[]{"否", "是", "未知"};
                break;
            case 3:
                options = new String[]{"1天", "2天", "3天",};
                break;
        }
        return options;
    }

    /**
     * Receives one picked drug. It raises drugCount, adds the row and adds one unit price to the
     * total; for example, a total of 25.00 plus a price of "8.5" becomes 33.50.
     */
    @Subscribe(code = 10001)
    public void rxBusDrugsEvent(Bundle bundle) {
        drugCount++;
        DrugInfoBean bean = (DrugInfoBean) bundle.getSerializable("DrugBean");

        if (drugAdapter != null) {
            drugAdapter.addData(bean);
        } else {
            // With no adapter yet, the first picked drug becomes the adapter's initial list.
            List<DrugInfoBean> list = new ArrayList<>();
            list.add(bean);
            setupDrugAdapter(list);
        }

        // Scrolls to the bottom after the delay so the new row comes into view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        }, 500);

        if (drugAdapter != null) {
            // Adds one per numbered row, not the quantity, on top of the value reset when the
            // picker was opened.
            for (DrugInfoBean drugInfoBean : drugAdapter.getData()) {
                if (drugInfoBean.isMedicinesIsNumb()) {
                    numberedDrugCount++;
                }
            }
            drugAdapter.setType(numberedDrugCount);
        }
        // Empty price becomes "0" to avoid a NumberFormatException.
        BigDecimal itemSubtotal = new BigDecimal(TextUtils.isEmpty(bean.getMedicinesSmartFacePrice()) ? "0" : bean.getMedicinesSmartFacePrice());
        totalPrice = totalPrice.add(itemSubtotal);

        refreshTotalPrice();
    }

    /**
     * Creates the adapter and its listener on the first call only. Later calls ignore the list
     * argument and just notify, so callers put new rows into getData() first, as
     * showCommonRxDetail does.
     */
    private void setupDrugAdapter(List<DrugInfoBean> list) {
        if (drugAdapter == null) {
            drugAdapter = new DoctorRecommendDrugAdapter(list);
            drugAdapter.setType(numberedDrugCount);
            drugAdapter.setListener(new DoctorRecommendDrugAdapter.OnDrugNumChangeListener() {
                @Override
                public void onNumIncreased(String price) {
                    BigDecimal itemSubtotal = new BigDecimal(TextUtils.isEmpty(price) ? "0" : price);
                    totalPrice = totalPrice.add(itemSubtotal);

                    refreshTotalPrice();
                }

                @Override
                public void onNumDecreased(String price) {
                    //减少药品数量事件
                    BigDecimal itemSubtotal = new BigDecimal(TextUtils.isEmpty(price) ? "0" : price);
                    // One step down subtracts one unit price, mirroring onNumIncreased.
                    totalPrice = totalPrice.subtract(itemSubtotal);

                    refreshTotalPrice();
                }

                @Override
                public void onItemDeleted(int position) {
                    //移除处方药品
                    DrugInfoBean removedBean = drugAdapter.getItem(position);
                    BigDecimal itemQuantity = new BigDecimal(removedBean.getSelectMedicinesNums());
                    BigDecimal unitPrice = new BigDecimal(TextUtils.isEmpty(removedBean.getMedicinesSmartFacePrice()) ? "0" : removedBean.getMedicinesSmartFacePrice());
                    // Removes the whole row's value, for example quantity 3 at "4.20" takes 12.60
                    // off the total.
                    BigDecimal removedPrice = unitPrice.multiply(itemQuantity);

                    totalPrice = totalPrice.subtract(removedPrice);
                    refreshTotalPrice();

                    if (removedBean.isMedicinesIsNumb()) {
                        numberedDrugCount--;
                    }
                    drugAdapter.remove(position);
                    drugAdapter.notifyDataSetChanged();
                    drugCount--;

                    // An empty list forces the numbered count to 0, whatever the decrements left.
                    if (drugAdapter.getItemCount() == 0) {
                        numberedDrugCount = 0;
                    }

                    drugAdapter.setType(numberedDrugCount);
                    // Only when DrugManager still holds drugs, the removed drug is dropped there
                    // and code 10008 is posted with its id and type 0.
                    if (DrugManager.getInstance().getDrugList().size() > 0) {
                        DrugManager.getInstance().removeDrug(removedBean.getYkqMedicinesId());
                        Bundle bundle = new Bundle();
                        bundle.putInt("drugId", removedBean.getYkqMedicinesId());
                        bundle.putInt("type", 0);
                        RxBus.getInstance().postWithCode(10008, bundle);
                    }
                }

                @Override
                public void onItemClicked(int position) {
                    // The presenter's answer comes back in showTakeMethod with this same position.
                    presenter.getDrugTakeMethod(position);

                }
            });
            mRecyclerView.setAdapter(drugAdapter);
        } else {
            drugAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also called by the retry button, so it repeats the last diagnosis request and, with an rxId,
     * reloads the common prescription.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(userId)) {
            presenter.getLastDiagnosis(userId);
        } else {
            showToast("缺少用户id");
            mStatusViewLayout.showError();
        }
        if (!TextUtils.isEmpty(rxId)) {
            presenter.getCommonRxDetail(rxId);
        } else {
            //默认处方时效
            mTvRxTime.setText("1天");
            highlightField(mTvRxTime);

            // drugCount is taken from the intent list before that list becomes the adapter's data.
            drugCount = selectedDrugs.size();
            setupDrugAdapter(selectedDrugs);
            // Scrolls back to the top after the list has been filled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNestedScrollView.scrollTo(0, 0);
                }
            }, 500);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DIAGNOSIS:
                // Result code 301 is the only one accepted; the selection is kept only when the
                // returned bean has a non-empty name.
                if (resultCode == 301) {
                    if (data != null) {
                        SearchDiagnosisBean bean = (SearchDiagnosisBean) data.getSerializableExtra("diagnosisBean");
                        if (bean != null && !TextUtils.isEmpty(bean.diagnosisName)) {
                            mTvDiagnosis.setText(bean.diagnosisName);
                            highlightField(mTvDiagnosis);
                            diagnosisId = bean.id;
                            diagnosisName = bean.diagnosisName;
                        }

                    }
                }
                break;
        }
    }


    /**
     * Has a single button, which dismisses the dialog and starts downloadCert; a finished download
     * returns through onCertDownloaded.
     */
    private void showNoCertDialog() {
        final NormalDialog dialog = new NormalDialog(mContext);

        dialog.isTitleShow(false)
                .content("暂未检测到本地证书，请先下载激活")
                .cornerRadius(5.0F)
                .btnText(new String[]{"去下载"})
                .g(1)
                .btnTextColor(new int[]{ResourceHelper.getColor(mContext, R.color.color_007AFF)});
        dialog.show();

        dialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
                signHelper.downloadCert(CreateRxActivity.this);
            }
        }});
    }

    /**
     * Cancel only dismisses; confirm starts the signing chain with checkLocalCert.
     */
    protected void showSubmitConfirm() {
        final NormalDialog dialog = new NormalDialog(mContext);

        dialog.isTitleShow(false)
                .content("是否提交处方？")
                .cornerRadius(5.0F)
                .btnText(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
                .btnTextColor(new int[]{-1, ResourceHelper.getColor(mContext, R.color.color_007AFF)});
        dialog.show();

        dialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                signHelper.checkLocalCert();
            }
        }});
    }

    /**
     * "放弃" closes this screen and the drug picking screens but, unlike onSignSuccess, leaves
     * DrugManager's drugs in place and posts nothing. "继续签章" restarts the chain at checkLocalCert
     * with any stored unique id kept.
     */
    protected void showSignFailDialog(String msg) {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.a("处方签章失败,请选择")
                .content(msg)
                .cornerRadius(5.0F)
                .btnText(new String[]{"放弃", "继续签章"})
                .btnTextColor(new int[]{-1, ResourceHelper.getColor(mContext, R.color.color_007AFF)});
        dialog.show();

        dialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                CreateRxActivity.this.finish();
                try {
                    ActivityStack.getInstance().finishActivitiesOf(AllDrugsActivity.class);
                    ActivityStack.getInstance().finishActivitiesOf(SearchMedicinalActivity.class);
                    ActivityStack.getInstance().finishActivitiesOf(MyDrugStoreActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                signHelper.checkLocalCert();
            }
        }});
    }


    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in initView, so events are not delivered after
        // destroy.
        super.onDestroy();
        // 解除事件总线注册
        RxBus.getInstance().unregister(this);
    }

    /**
     * Fills the form from a saved common prescription. diseasesType indexes the disease options
     * directly, and effecDays is read as a day count: 2 shows "2天". Mobility and long-term use
     * values other than 0 or 1 show "未知".
     */
    @Override
    public void showCommonRxDetail(CommonRxDetailBean bean) {
        if (bean == null) {
            return;
        }

        diagnosisId = bean.diagnosisId;
        diagnosisName = bean.diagnosisName;
        mTvDiagnosis.setText(bean.diagnosisName);
        highlightField(mTvDiagnosis);

        diseaseClassIndex = bean.diseasesType;
        mTvDiseaseClass.setText(getOptions(0)[bean.diseasesType]);
        highlightField(mTvDiseaseClass);

        patientActionIndex = bean.mobilityFlag;
        switch (bean.mobilityFlag) {
            case 0:
                mTvPatientAction.setText("否");
                break;
            case 1:
                mTvPatientAction.setText("是");
                break;
            default:
                mTvPatientAction.setText("未知");
        }
        highlightField(mTvPatientAction);

        longTermIndex = bean.longMedicalFlag;
        switch (bean.longMedicalFlag) {
            case 0:
                mTvAlwaysEatDrug.setText("否");
                break;
            case 1:
                mTvAlwaysEatDrug.setText("是");
                break;
            default:
                mTvAlwaysEatDrug.setText("未知");
        }
        highlightField(mTvAlwaysEatDrug);

        effectDaysIndex = bean.effecDays;
        mTvRxTime.setText(getOptions(3)[bean.effecDays - 1]);
        highlightField(mTvRxTime);

        // If the adapter already exists, its rows are replaced in place, and setupDrugAdapter then
        // only notifies; otherwise it is created from medicineList.
        drugCount = bean.medicineList.size();
        if (drugAdapter != null) {
            drugAdapter.getData().clear();
            drugAdapter.getData().addAll(bean.medicineList);
        }
        setupDrugAdapter(bean.medicineList);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.scrollTo(0, 0);
            }
        }, 500);
        // Totals are rebuilt from scratch, so anything counted from the intent extras is dropped.
        // Numbered drugs count by quantity here.
        totalPrice = new BigDecimal("0");
        numberedDrugCount = 0;
        for (DrugInfoBean infoBean : bean.medicineList) {
            if (infoBean.isMedicinesIsNumb()) {
                numberedDrugCount += infoBean.getSelectMedicinesNums();
            }

            itemSubtotal = new BigDecimal(TextUtils.isEmpty(infoBean.getMedicinesSmartFacePrice()) ? "0" : infoBean.getMedicinesSmartFacePrice()).multiply(new BigDecimal(infoBean.getSelectMedicinesNums()));
            totalPrice = totalPrice.add(itemSubtotal);

        }
        drugAdapter.setType(numberedDrugCount);
        refreshTotalPrice();

    }

    /**
     * Needs both the frequency list and the take method list. The chosen values are written into
     * the row object at position, and only that row is redrawn.
     */
    @Override
    public void showTakeMethod(final int position, DrugTakeMethodBean bean) {
        if (bean == null || bean.medicinesFrequencyList == null || bean.medicinesTakeMethodList == null) {
            showToast("查询药品的用法用量异常");
            return;
        }

        DrugUsageDialog.show(mContext, bean,
                drugAdapter.getItem(position), new DrugUsageDialog.OnTakeMethodSelectListener() {
                    @Override
                    public void onTakeMethodSelected(int frequencyId, String frequencyName, String dosage, int takeMethodId, String takeMethodName) {
                        DrugInfoBean drugInfoBean = (DrugInfoBean) drugAdapter.getItem(position);
                        drugInfoBean.setMedicinesFrequencyId(frequencyId);
                        drugInfoBean.setMedicinesFrequencyName(frequencyName);
                        drugInfoBean.setMedicinesDosageStatusNubmer(dosage);
                        drugInfoBean.setMedicinesTakeMethodId(takeMethodId);
                        drugInfoBean.setMedicinesTakeMethodName(takeMethodName);
                        drugAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * 刷新总价等数据
     */
    private void refreshTotalPrice() {
        if (mTotalPrice != null) {
            // BigDecimal.toString keeps the scale of the inputs, so "12.50" times 2 shows as
            // 25.00.
            mTotalPrice.setText(getResources().getString(R.string.money_unit) + totalPrice);
        }
        if (mBottomLayout != null && mBottomLayout.getVisibility() == View.GONE) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reruns initData when the status view's retry is pressed.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            initData();
        }
    }


    /**
     * Here this reports a successful common prescription save: it shows a toast and posts the bare
     * code 10007. It does not show a loading state.
     */
    @Override
    public void showLoading() {
        showToast("保存成功");
        RxBus.getInstance().postCode(10007);
    }


    /**
     * Stores both ids and signs at once. If either id is missing, the fail dialog opens and
     * signUniqueId stays unchanged, so continuing reaches submitPrescription again unless an
     * earlier id was stored.
     */
    @Override
    public void showSubmitPrescription(SubmitPrescriptionBean bean) {

        if (signHelper != null) {
            if (TextUtils.isEmpty(bean.uniqueId) || TextUtils.isEmpty(bean.prescriptionId)) {
                showSignFailDialog("缺少签名参数");
            } else {
                prescriptionId = bean.prescriptionId;
                signUniqueId = bean.uniqueId;
                signHelper.sign(this, bean.uniqueId);
            }
        }
    }

    /**
     * Fills the patient header and switches the status view to content; a null bean shows the
     * error view instead. orderNo and patientId saved here are used later by submission.
     */
    public void showPatientInfo(MessageLastDiagnosisBean lastDiagnosis) {
        retryCount = 0;
        if (lastDiagnosis != null) {
            orderNo = lastDiagnosis.orderNo;
            patientId = lastDiagnosis.patientId;

            mStatusViewLayout.showContent();
            if (!TextUtils.isEmpty(lastDiagnosis.patientName)) {
                mPatientName.setText(lastDiagnosis.patientName);
            } else {
                mPatientName.setText("");
            }
            mPatientAge.setText(lastDiagnosis.patientAge + "岁");
            if (!TextUtils.isEmpty(lastDiagnosis.patientGender)) {
                mPatientSex.setText(lastDiagnosis.patientGender);
            } else {
                // An empty gender shows "未知" rather than a blank field.
                mPatientSex.setText("未知");
            }
            // Any exception while formatting the visit time falls back to an empty time.
            try {
                if (!TextUtils.isEmpty(lastDiagnosis.diagnosisStartTime)) {
                    mPatientTime.setText(getString(R.string.patient_see_doctor_x, lastDiagnosis.diagnosisStartTime));
                } else {
                    mPatientTime.setText(getString(R.string.patient_see_doctor_x, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mPatientTime.setText(getString(R.string.patient_see_doctor_x, ""));
            }

        } else {
            mStatusViewLayout.showError();
        }
    }

    /**
     * Stores the narcotic limit flag that the submit button checks.
     */
    @Override
    public void showSubmitResult(int hempLimitFlag) {
        this.hempLimitFlag = hempLimitFlag;
    }

    @Override
    public void showLastDiagnosis(MessageLastDiagnosisBean lastDiagnosisBean) {
        retryCount = 0;
        showPatientInfo(lastDiagnosisBean);

    }

    /**
     * Re-requests while retryCount is at most 3, so up to four extra requests run: the count goes
     * 0 to 4. The next empty answer shows the error view and resets the count.
     */
    @Override
    public void showEmpty() {
        if (retryCount <= 3) {
            retryCount++;
            presenter.getLastDiagnosis(userId);
        } else {
            retryCount = 0;
            mStatusViewLayout.showError();
        }
    }

    /**
     * 标记选项已填写（修改文字颜色）
     *
     * @param view 需要标记的文字控件
     */
    private void highlightField(TextView view) {
        // Only the text colour changes, and it is never reset if a choice is replaced.
        view.setTextColor(ResourceHelper.getColor(mContext, R.color.color_515163));
    }
}
