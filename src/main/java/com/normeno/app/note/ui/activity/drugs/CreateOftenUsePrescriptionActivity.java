/*
 * Runs a form for creating or editing a frequently used prescription. The diagnosis comes back
 * from a search screen as an activity result, and four choice fields come from a picker dialog.
 * Drugs arrive one at a time as RxBus events from a drug list screen. An "rx_id" extra above zero
 * switches to edit mode: initData asks the presenter for the detail, and showDrugDetail then fills
 * the fields and the adapter. Each choice is kept in an int where -1 means unset; submit checks
 * these fields, and updateSubmitButton recolours the save text after each change. The presenter's
 * showLoading callback serves as the save-success path.
 */
package com.normeno.app.note.ui.activity.drugs;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.patient.DrugInfoTempBean;
import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.app.note.contract.drug.DrugDetailContract;
import com.normeno.app.note.presenter.drug.DrugDetailPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.patient.SearchDiagnosisActivity;
import com.normeno.app.note.ui.adapter.patient.DoctorRecommendDrugAdapter;
import com.normeno.app.note.widget.dialog.DrugUsageDialog;
import com.normeno.app.note.widget.dialog.RecommendDrugDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.titlebar.TitleBar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class CreateOftenUsePrescriptionActivity extends BaseMVPCompatActivity<DrugDetailPresenter> implements DrugDetailContract.View {

    /**
     * Request code for the diagnosis search; onActivityResult only acts when it returns together
     * with result code 301.
     */
    private static final int requestCodeDiagnosis = 0x000000CD;

    @BindView(R.id.sv_create_prescription_parent)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.tv_create_prescription_diagnosis)
    TextView mTvDiagnosis;//临床诊断
    @BindView(R.id.tv_create_prescription_disease_class)
    TextView mTvDiseaseClass;//疾病分类
    @BindView(R.id.tv_patient_action)
    TextView mTvPatientAction;//患者是否行动不便
    @BindView(R.id.tv_always_eat_drug)
    TextView mTvAlwaysEatDrug;//是否需要长期服药
    @BindView(R.id.tv_rx_time)
    TextView mTvRxTime;//处方有效期
    @BindView(R.id.rv_recommend_drug_list)
    RecyclerView mRecyclerView;

    /**
     * Taken from the "rx_id" extra, -1 when absent; any value above zero selects edit mode for the
     * title, for initData and for submit.
     */
    private int rxId;
    private TitleBarBuilder titleBar;
    private DoctorRecommendDrugAdapter drugAdapter;

    /**
     * The -1 defaults in these fields mean "not chosen yet"; submit and updateSubmitButton both
     * treat -1 as missing.
     */
    private int diseaseType = -1;//0普通病,1急性病,2慢性病,3未知
    private int mobilityFlag = -1;
    private int longMedicalFlag = -1;
    /**
     * Starts at 1 to match the "1天" label that initData shows for a new prescription, so it is
     * never unset and submit does not check it.
     */
    private int effectDays = 1;
    private int diagnosisId = -1;//临床诊断,诊断列表接口返回的id
    /**
     * Kept apart from the adapter size: raised once per RxBus drug event, lowered on delete, and
     * set to the list size when a detail loads.
     */
    private int medicineCount = 0;//药物个数
    /**
     * Created on the activity's thread and used only to delay the scroll after a drug is added.
     */
    private Handler handler = new Handler();

    /**
     * Count of drugs whose isMedicinesIsNumb is true; it is passed to the adapter through setType
     * after every add, delete or detail load.
     */
    private int numbMedicineCount = 0;


    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return DrugDetailPresenter.create();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // rxId is read here, and initView, initData and submit use it to choose between edit and
        // create.
        rxId = getIntent().getIntExtra("rx_id", -1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lets the @Subscribe method rxBusDrugsEvent receive posts; onDestroy
        // unregisters it.
        RxBus.getInstance().register(this);
        titleBar = new TitleBarBuilder(this);
        // The right-hand "save" text calls submit, and the left button asks before leaving instead
        // of closing at once.
        titleBar.setTitle(rxId > 0 ? "编辑常用处方" : getString(R.string.create_new_prescription))
                .setRightText(getString(R.string.save))
                .setRightTextColor(R.color.color_555670F0)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                })
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExitDialog();
                    }
                })
                .build();
        // Only the layout manager is set here; the adapter is attached later by setupAdapter, once
        // the first drug or a loaded detail arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Builds a two-button confirm dialog: the first button only closes the dialog, and the second
     * also finishes the activity, dropping all unsaved input.
     */
    private void showExitDialog() {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false)
                .content("退出常用处方编辑，编辑的内容将不会保存您确定退出吗？")
                .cornerRadius(5)
                .btnText(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
                .btnTextColor(new int[]{-1, ResourceHelper.getColor(mContext, R.color.color_007AFF)})
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL[]{
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        finish();
                    }
                }});
    }

    /**
     * Checks the fields in a fixed order (diagnosis, disease class, mobility, long-term use,
     * drugs); the first missing one shows its toast and returns, so only one message appears per
     * tap.
     */
    private void submit() {
        if (diagnosisId == -1) {
            showToast("请选择临床诊断");
            return;
        }
        if (diseaseType == -1) {
            showToast("请选择疾病分类");
            return;
        }
        if (mobilityFlag == -1) {
            showToast("请选择患者是否行动不便");
            return;
        }
        if (longMedicalFlag == -1) {
            showToast("请选择是否需长期服用");
            return;
        }
        if (medicineCount == 0) {
            showToast("请添加药品");
            return;
        }
        // An existing prescription is updated by its id; otherwise a new one is saved. Both calls
        // send the adapter's current list.
        if (rxId > 0) {
            presenter.updateDrug(rxId, diagnosisId, diseaseType, mobilityFlag, longMedicalFlag, effectDays, drugAdapter.getData());
        } else {
            presenter.saveDrug(diagnosisId, diseaseType, mobilityFlag, longMedicalFlag, effectDays, drugAdapter.getData());
        }
    }

    @OnClick({
            R.id.ll_often_use_prescription_add_drug,
            R.id.ll_create_prescription_diagnosis_layout,
            R.id.ll_create_prescription_disease_class_layout,
            R.id.ll_patient_action_layout, R.id.ll_always_eat_drug_layout, R.id.ll_rx_time_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_often_use_prescription_add_drug:
                // Opens the drug list only while fewer than five drugs are counted; at five it
                // shows the limit toast instead.
                if (medicineCount < 5) {
                    // Reset here because rxBusDrugsEvent recounts the whole adapter list and adds
                    // the result to this counter.
                    numbMedicineCount = 0;
                    Bundle bundle = new Bundle();
                    bundle.putInt("drugType", 1);
                    bundle.putBoolean("isSelect", false);
                    // The drugs already chosen go to the list screen wrapped in a DrugInfoTempBean
                    // under "selectDrug", but only when the list is not empty.
                    if (drugAdapter != null && !drugAdapter.getData().isEmpty()) {
                        DrugInfoTempBean bean = new DrugInfoTempBean();
                        bean.setList(drugAdapter.getData());
                        bundle.putSerializable("selectDrug", bean);
                    }
                    // Started without a result; the chosen drug comes back as RxBus event code
                    // 10006 in rxBusDrugsEvent.
                    startActivity(AllDrugsActivity.class, bundle);
                } else {
                    showToast("最多只能添加5种药");
                }
                break;
            case R.id.ll_create_prescription_diagnosis_layout:
                startActivityForResult(SearchDiagnosisActivity.class, null, requestCodeDiagnosis);
                break;
            case R.id.ll_patient_action_layout:
                // The same type number selects the options and tells the picker callback which
                // field to set: 0 disease class, 1 mobility, 2 long-term use, 3 validity days.
                showPicker(1, getOptions(1));
                break;
            case R.id.ll_always_eat_drug_layout:
                showPicker(2, getOptions(2));
                break;
            case R.id.ll_create_prescription_disease_class_layout:
                showPicker(0, getOptions(0));
                break;
            case R.id.ll_rx_time_layout:
                showPicker(3, getOptions(3));
                break;
        }
    }

    @Override
    protected void initData() {
        // Edit mode leaves all fields to showDrugDetail; create mode only shows and highlights the
        // 1-day default so it matches effectDays.
        if (rxId > 0) {
            presenter.loadDrugDetail(rxId);
        } else {
            mTvRxTime.setText("1天");
            highlightField(mTvRxTime);
        }
    }

    //填写字段时，颜色变化
    private void highlightField(TextView textView) {
        textView.setTextColor(ResourceHelper.getColor(mContext, R.color.color_515163));
    }

    /**
     * 选中药品后的回调
     *
     * @param body 用于携带数据,可传递预设字段,也可以传递一个序列化对象
     *
     */
    @Subscribe(code = 10006)
    public void rxBusDrugsEvent(Bundle body) {
        // Each event adds one drug and raises the counter. The first drug builds the adapter
        // through setupAdapter; later drugs are appended to the adapter.
        medicineCount++;
        DrugInfoBean drugInfoBean = (DrugInfoBean) body.getSerializable("DrugBean");
        if (drugAdapter != null) {
            drugAdapter.addData(drugInfoBean);
        } else {
            List<DrugInfoBean> dataList = new ArrayList<>();
            dataList.add(drugInfoBean);
            setupAdapter(dataList);
        }
        // Scrolls the page to the bottom 500 ms later, after the new row has had time to be laid
        // out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);

        // Recounts the flagged drugs over the full list. For example, after a reset to 0, two
        // flagged drugs in the list give setType(2).
        if (drugAdapter != null) {
            for (DrugInfoBean infoBean : drugAdapter.getData()) {
                if (infoBean.isMedicinesIsNumb()) {
                    numbMedicineCount++;
                }
            }
            drugAdapter.setType(numbMedicineCount);
        }

        updateSubmitButton();
    }

    /**
     * Creates and attaches the adapter only once, with its listener; on later calls dataList is
     * ignored and the adapter is only notified.
     */
    private void setupAdapter(List<DrugInfoBean> dataList) {
        if (drugAdapter == null) {
            drugAdapter = new DoctorRecommendDrugAdapter(dataList);
            drugAdapter.setListener(new DoctorRecommendDrugAdapter.OnDrugNumChangeListener() {
                @Override
                public void onNumIncreased(String number) {
                }

                @Override
                public void onNumDecreased(String number) {
                }

                @Override
                public void onItemClicked(int position) {
                    ((DrugDetailPresenter) (presenter)).loadTakeMethod(position);
                }

                @Override
                public void onItemDeleted(int position) {
                    // The flag is read before remove(position), because after removal that
                    // position holds a different item or none.
                    if (drugAdapter.getItem(position).isMedicinesIsNumb()) {
                        numbMedicineCount--;
                    }
                    drugAdapter.remove(position);
                    drugAdapter.notifyDataSetChanged();
                    medicineCount--;
                    // An empty list forces the flagged count back to 0, whatever the earlier count
                    // was.
                    if (drugAdapter.getItemCount() == 0) {
                        numbMedicineCount = 0;
                    }
                    drugAdapter.setType(numbMedicineCount);
                    updateSubmitButton();
                }
            });

            mRecyclerView.setAdapter(drugAdapter);
        } else {
            drugAdapter.notifyDataSetChanged();
        }
        updateSubmitButton();
    }

    /**
     * The dialog reports the type it was opened with, the chosen index and its label. The index is
     * stored as the field value, so for type 0 it follows getOptions order: 0 普通 to 3 未知.
     */
    private void showPicker(final int type, final String[] options) {
        RecommendDrugDialog.showRecommendDrugDialog(mContext, type, options, new RecommendDrugDialog.RecommendSelectListener() {
            @Override
            public void onSelected(int selectType, int index, String selectedString) {
                switch (selectType) {
                    case 0:
                        diseaseType = index;
                        mTvDiseaseClass.setText(selectedString);
                        highlightField(mTvDiseaseClass);
                        break;
                    case 1:
                        mobilityFlag = index;
                        mTvPatientAction.setText(selectedString);
                        highlightField(mTvPatientAction);
                        break;
                    case 2:
                        longMedicalFlag = index;
                        mTvAlwaysEatDrug.setText(selectedString);
                        highlightField(mTvAlwaysEatDrug);
                        break;
                    case 3:
                        effectDays = index;
                        mTvRxTime.setText(selectedString);
                        highlightField(mTvRxTime);
                        break;
                }

                updateSubmitButton();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, a missing bean or an empty name leaves the earlier diagnosis and
        // diagnosisId as they were.
        if (requestCode == requestCodeDiagnosis && resultCode == 301) {
            if (data != null) {
                SearchDiagnosisBean diagnosisBean = (SearchDiagnosisBean) data.getSerializableExtra("diagnosisBean");
                if (diagnosisBean == null || TextUtils.isEmpty(diagnosisBean.diagnosisName)) {
                    return;
                }
                mTvDiagnosis.setText(diagnosisBean.diagnosisName);
                highlightField(mTvDiagnosis);
                diagnosisId = diagnosisBean.id;
            }
        }
    }

    /**
     * Types 1 and 2 share the 否/是/未知 list, so index 0 is no and 1 is yes, the same mapping
     * showDrugDetail uses. Any other type gets an empty array.
     */
    private String[] getOptions(int type) {
        String[] options = new String[0];
        switch (type) {
            case 0:
                options = new String[]{"普通", "急性病", "慢性病", "未知"};
                break;
            case 1:
            case 2:
                options = new String[]{"否", "是", "未知"};
                break;
            case 3:
                options = new String[]{"1天", "2天", "3天"};
                break;
            default:
                break;
        }
        return options;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void showDrugTakeMethod(final int position, DrugTakeMethodBean drugTakeMethodBean) {
        // The usage dialog opens only when the bean and both of its lists are present; otherwise a
        // query-error toast is shown.
        if (drugTakeMethodBean == null || drugTakeMethodBean.medicinesFrequencyList == null || drugTakeMethodBean.medicinesTakeMethodList == null) {
            showToast("查询药品的用法用量异常");
            return;
        }
        DrugUsageDialog.show(mContext, drugTakeMethodBean, drugAdapter.getItem(position), new DrugUsageDialog.OnTakeMethodSelectListener() {
            @Override
            public void onTakeMethodSelected(int frequencyID, String frequencyName, String dosageLimit, int takeMethodID, String takeMethodName) {
                // Changes the bean held in the adapter list in place, then redraws only that row
                // with notifyItemChanged.
                DrugInfoBean bean = drugAdapter.getItem(position);
                bean.setMedicinesFrequencyId(frequencyID);
                bean.setMedicinesFrequencyName(frequencyName);
                bean.setMedicinesDosageStatusNubmer(dosageLimit);
                bean.setMedicinesTakeMethodId(takeMethodID);
                bean.setMedicinesTakeMethodName(takeMethodName);

                drugAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void showLoading() {
        // Used as the success callback after save or update: it shows the saved toast, posts code
        // 10007 on RxBus and closes the screen.
        showToast("保存成功");
        RxBus.getInstance().postCode(10007);
        finish();
    }

    /**
     * 处理数据的显示
     */
    @Override
    public void showDrugDetail(CommonRxDetailBean bean) {
        // A null detail leaves the form untouched.
        if (bean == null) {
            return;
        }
        diagnosisId = bean.diagnosisId;
        mTvDiagnosis.setText(bean.diagnosisName);
        highlightField(mTvDiagnosis);
        diseaseType = bean.diseasesType;
        // diseasesType is used as an array index, so it must be 0–3; for example 2 shows 慢性病.
        mTvDiseaseClass.setText(getOptions(0)[bean.diseasesType]);
        highlightField(mTvDiseaseClass);
        mobilityFlag = bean.mobilityFlag;
        // 0 shows 否, 1 shows 是, and any other value shows 未知; long-term use below follows the same
        // rule.
        switch (bean.mobilityFlag) {
            case 0:
                mTvPatientAction.setText("否");
                break;
            case 1:
                mTvPatientAction.setText("是");
                break;
            default:
                mTvPatientAction.setText("未知");
                break;
        }
        highlightField(mTvPatientAction);
        longMedicalFlag = bean.longMedicalFlag;
        switch (bean.longMedicalFlag) {
            case 0:
                mTvAlwaysEatDrug.setText("否");
                break;
            case 1:
                mTvAlwaysEatDrug.setText("是");
                break;
            default:
                mTvAlwaysEatDrug.setText("未知");
                break;
        }
        highlightField(mTvAlwaysEatDrug);
        effectDays = bean.effecDays;
        // effecDays is treated as 1-based here: 3 reads index 2, which is "3天". Values outside 1–3
        // go outside the array.
        mTvRxTime.setText(getOptions(3)[bean.effecDays - 1]);
        highlightField(mTvRxTime);
        // The count comes from the loaded list; setupAdapter builds the adapter from this same
        // list when none exists yet.
        medicineCount = bean.medicineList.size();
        setupAdapter(bean.medicineList);
        numbMedicineCount = 0;
        for (DrugInfoBean infoBean : bean.medicineList) {
            if (infoBean.isMedicinesIsNumb()) {
                numbMedicineCount++;
            }
        }
        drugAdapter.setType(numbMedicineCount);
    }

    /**
     * Only recolours the save text, using one colour when any required field is missing or there
     * are no drugs and another when all are set. submit still runs its own checks.
     */
    public void updateSubmitButton() {
        if (diseaseType == -1 || diagnosisId == -1 || mobilityFlag == -1 || longMedicalFlag == -1 || medicineCount <= 0) {
            titleBar.build().rightTextView.setTextColor(getResources().getColor(R.color.color_555670F0));
        } else {
            titleBar.build().rightTextView.setTextColor(getResources().getColor(R.color.color_5670F0));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_often_use_prescription;
    }

}
