/*
 * Builds a drug recommendation for one patient. The patient comes from the launching intent, the
 * presenter reloads the full detail, and the result fills the header views. Each drug picked
 * elsewhere arrives as an RxBus event. The event appends the drug to the adapter, recounts numb
 * drugs and adds its price to a running BigDecimal total, which the adapter callbacks also raise
 * or lower. An optional voice memo is kept as path, time and length fields. After a confirm
 * dialog, the text fields, memo, drug list, seconds and total go to the presenter; on success the
 * screen posts a bus code and finishes.
 */
package com.normeno.app.note.ui.activity.patient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.FrequencyBean;
import com.normeno.app.note.bean.patient.DrugInfoTempBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTotalBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.TakeMethodBean;
import com.normeno.app.note.contract.patient.DrugUsageContract;
import com.normeno.app.note.patient.PatientEditPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.drugs.AllDrugsActivity;
import com.normeno.app.note.ui.adapter.patient.DoctorRecommendDrugAdapter;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.app.note.utils.ToastUtils;
import com.normeno.app.note.widget.EditTextWithDel;
import com.normeno.app.note.widget.dialog.DrugUsageDialog;
import com.normeno.app.note.widget.dialog.VoiceMemoDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.util.DateUtils;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DoctorRecommendDrugActivity extends BaseMVPCompatActivity<PatientEditPresenter> implements
        DrugUsageContract.DrugUsageView {

    @BindView(R.id.sv_patient_info)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.iv_patient_portrait)
    ImageView mPortrait;
    @BindView(R.id.tv_recommend_patient_name)
    TextView mPatientName;
    @BindView(R.id.tv_recommend_patient_sex)
    ImageView mPatientSex;
    @BindView(R.id.tv_recommend_patient_age)
    TextView mPatientAge;
    @BindView(R.id.tv_recommend_time)
    TextView mTime;
    @BindView(R.id.tv_show_record_time)
    TextView mShowRecordTime;
    @BindView(R.id.et_doctor_diagnostic_explanation)
    EditTextWithDel mExplanation;
    @BindView(R.id.tv_recomment_text)
    TextView mRecommendText;
    @BindView(R.id.ll_add_drug)
    LinearLayout mAddDrug;
    @BindView(R.id.rv_doctor_recommend_drug_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_recommend_drug_submit)
    Button mSubmit;
    @BindView(R.id.ll_bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.ll_voice_record_layout)
    LinearLayout mRecordLayout;
    @BindView(R.id.et_symptoms_described)
    EditTextWithDel mSymptomsDescribed;
    @BindView(R.id.tv_tv_recommend_drug_price)
    TextView mTotalPrice;
    @BindView(R.id.ll_doctor_diagnostic_explanation_layout)
    LinearLayout mExplanationLayout;
    @BindView(R.id.ll_symptoms_described_layout)
    LinearLayout mDescribedLayout;

    /**
     * Number of drugs on the list. Each bus event adds one and each delete removes one, and the
     * add button refuses a new pick once this reaches 10.
     */
    private int drugCount = 0;
    /**
     * Created on the main thread and used only to delay the scroll after a drug is added.
     */
    private Handler handler = new Handler();
    /**
     * Starts as the serializable extra from the intent. showPatientDetail later replaces it with
     * the presenter's fuller copy.
     */
    private PatientDetailBean patientDetail;
    private DoctorRecommendDrugAdapter adapter;
    /**
     * Path of the saved voice memo. It is cleared to an empty string when the dialog is dismissed
     * by source 0 or 1, and the file is deleted in onDestroy.
     */
    private String recordFilePath;
    private String recordTime;
    /**
     * Handed back to VoiceMemoDialog with the path and time, so a reopened dialog starts from the
     * existing memo.
     */
    private int recordLength;
    /**
     * Seconds shown in the label and sent on submit. It is derived in onSaved and is null until a
     * memo is saved.
     */
    private String recordSeconds;
    // -1 until the server has been asked whether numb drugs may be recommended
    private int hasHemp = -1;

    /**
     * Kept so that onResume can close it once the record permission has been granted from
     * settings.
     */
    private NormalDialog permissionDialog;

    /**
     * Running total of the list price. BigDecimal built from strings keeps decimal prices exact,
     * so 0.1 plus 0.2 gives 0.3.
     */
    private BigDecimal totalPrice = new BigDecimal("0");
    /**
     * Count of list items flagged numb. The adapter receives it through setType after every add
     * and delete.
     */
    private int numbDrugCount = 0;

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return PatientEditPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_recommend_drug;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // initData calls getPatientId on this object, so the activity needs the "patientInfo"
        // extra to be present.
        patientDetail = (PatientDetailBean) getIntent().getSerializableExtra("patientInfo");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The bus is registered here, before any drug event can arrive. The permission request
        // then runs at once, so the recording prompt appears when the screen opens.
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.doctor_recommend_drug_title))
                .build();
        initRecyclerView();
        registerRxBus();
        requestRecordPermission();
        bindClickListeners();
    }

    @Override
    protected void initData() {
        // The answer comes back through showPatientDetail, which rebinds the header.
        presenter.loadPatientDetail(patientDetail.getPatientId());
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
    }

    /**
     * Fills the header from patientDetail. The name falls back from the real name to the nickname,
     * then to blank. An age of 0 is shown as blank.
     */
    private void bindPatientInfo() {
        ImageLoader.loadImage(this.mContext, patientDetail.getPatientHeadPhoto(), mPortrait, R.drawable.icon_head_default);
        if (!TextUtils.isEmpty(patientDetail.getPatientName())) {
            mPatientName.setText(patientDetail.getPatientName());
        } else if (!TextUtils.isEmpty(patientDetail.getPatientNickName())) {
            mPatientName.setText(patientDetail.getPatientNickName());
        } else {
            mPatientName.setText("");
        }

        if (patientDetail.getAge() != 0) {
            mPatientAge.setText(patientDetail.getAge() + "岁");
        } else {
            mPatientAge.setText("");
        }
        // Only sex codes "1" and "2" show an icon. Any other code hides the view.
        switch (patientDetail.getSexCode()) {
            case "1":
                mPatientSex.setVisibility(View.VISIBLE);
                mPatientSex.setImageResource(R.drawable.icon_man);
                break;
            case "2":
                mPatientSex.setImageResource(R.drawable.icon_woman);
                mPatientSex.setVisibility(View.VISIBLE);
                break;
            default:
                mPatientSex.setVisibility(View.GONE);
                break;
        }

        mExplanation.setWatcher(null, true);
        try {
            // A timestamp of 0 means no recorded visit and shows an empty time. A formatting
            // failure also falls back to the empty form, so the label is always set.
            if (patientDetail.getLastSeekMedicalDateTime() != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(patientDetail.getLastSeekMedicalDateTime());
                String time = DateUtils.formatCalendar(calendar, "yyyy.MM.dd HH:mm");
                mTime.setText(getString(R.string.patient_see_doctor_x, time));
            } else {
                mTime.setText(getString(R.string.patient_see_doctor_x, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTime.setText(getString(R.string.patient_see_doctor_x, ""));
        }
    }

    private void bindClickListeners() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        mAddDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap before any patient data is available.
                if (patientDetail == null) {
                    showToast("患者信息获取失败，请稍后重试");
                    return;
                }
                // With 10 drugs already listed, a tap shows the limit toast instead of opening the
                // picker.
                if (drugCount < 10) {
                    // The first tap only asks the server. showUsageCount then stores the answer
                    // and opens the picker, so later taps skip the query.
                    if (hasHemp == -1) {
                        presenter.loadNumbOrderStatus(patientDetail.getPatientId());
                    } else {
                        goToAllDrugs();
                    }
                } else {
                    showToast(getString(R.string.recommend_drug_num));
                }
            }
        });
        mRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecordDialog();
            }
        });
    }

    private void showRecordDialog() {
        // Passes the current memo in, so the dialog can play or replace it instead of starting
        // empty.
        VoiceMemoDialog.showVoiceMemoDialog(mContext, recordFilePath, recordTime, recordLength, new VoiceMemoDialog.VoiceMemoListener() {
            @Override
            public void onSaved(int from, String recordPath, String time, int length) {
                recordFilePath = recordPath;
                recordTime = time;
                recordLength = length;
                try {
                    // The time is parsed as minutes and seconds. For "00:45", minutes is 0, so the
                    // label reads 45. For "01:05", minutes is 1, so the seconds become "60". A
                    // parse failure leaves the label unchanged, but the three fields above are
                    // already updated.
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    Date date = sdf.parse(time);
                    if (date.getMinutes() == 0) {
                        recordSeconds = String.valueOf(date.getSeconds());
                    } else {
                        recordSeconds = "60";
                    }
                    mShowRecordTime.setText("已录音 " + recordSeconds + "''");
                    mShowRecordTime.setTextColor(ResourceHelper.getColor(mContext, R.color.color_515163));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDismissed(int from) {
                // Only dismiss sources 0 and 1 drop the memo and reset the label. Any other source
                // keeps the saved recording.
                if (from == 0 || from == 1) {
                    recordTime = "";
                    recordFilePath = "";
                    mShowRecordTime.setText(getString(R.string.to_record));
                    mShowRecordTime.setTextColor(ResourceHelper.getColor(mContext, R.color.color_A1A5B0));
                }
            }
        });

    }

    private void submit() {
        showSubmitConfirm();
    }

    @SuppressLint("CheckResult")
    private void requestRecordPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The request emits one Boolean. A refusal opens the dialog that points the user to app
        // settings.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            showPermissionDialog(getString(R.string.new_splash_need_permission));
                        }
                    }
                });
    }

    private void registerRxBus() {
        RxBus.getInstance().register(this);
    }

    public void showPermissionDialog(String str) {
        permissionDialog = new NormalDialog(mContext);
        // The shown text is the given permission name plus a fixed suffix. The single button opens
        // settings but does not dismiss the dialog; onResume does that once access is granted.
        permissionDialog.isTitleShow(false).content(str + "权限，请到 “应用信息 -> 权限” 中授予！").cornerRadius(5).g(1)
                .btnText(new String[]{"去授权"})
                .btnTextColor(new int[]{ResourceHelper.getColor(mContext, R.color.colorAccent)}).show();
        permissionDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                openAppSettings(mContext);
            }
        });
    }

    /**
     * Opens the system app-details page for this package. NEW_TASK is set because the intent
     * starts from a plain Context. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out
     * of the back stack and out of recents.
     */
    private void openAppSettings(Context c) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + c.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        c.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZhugeSDK.getInstance().startTrack("page_RecommendMedicines");
        // Covers the user returning from settings after granting the permission, so a stale dialog
        // is closed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
        }
    }

    /**
     * Receives one picked drug under "DrugBean". The first drug reveals the bottom bar and the
     * heading, and also builds the adapter through setupAdapter. Later drugs are appended to that
     * adapter.
     */
    @Subscribe(code = 10001)
    public void rxBusEvent(Bundle bundle) {
        if (mBottomLayout.getVisibility() == View.GONE) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mRecommendText.setVisibility(View.VISIBLE);
        }
        drugCount++;
        DrugInfoBean drugBean = (DrugInfoBean) bundle.getSerializable("DrugBean");
        if (adapter != null) {
            adapter.addData(drugBean);
        } else {
            List<DrugInfoBean> list = new ArrayList<>();
            list.add(drugBean);
            setupAdapter(list);
        }
        // The 500 ms delay gives the list time to lay out the new row before the scroll view jumps
        // to its end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scroll to the bottom so the new drug is visible
                mNestedScrollView.fullScroll(130);
            }
        }, 500);
        if (adapter != null) {
            // Counts the numb drugs again over the whole list instead of adding one, so the value
            // matches the adapter data after any change.
            numbDrugCount = 0;
            for (DrugInfoBean bean : adapter.getData()) {
                if (bean.isMedicinesIsNumb()) {
                    numbDrugCount++;
                }
            }
            adapter.setType(numbDrugCount);
        }
        // Adds one unit price, and an empty price counts as 0. For example, a total of 12.50 plus
        // a price of "3.20" gives 15.70.
        BigDecimal drugPrice = new BigDecimal(TextUtils.isEmpty(drugBean.getMedicinesSmartFacePrice()) ? "0" : drugBean.getMedicinesSmartFacePrice());
        totalPrice = totalPrice.add(drugPrice);
        updateTotalPrice();

    }

    private void updateTotalPrice() {
        // BigDecimal keeps its scale, so the label reads the unit string followed by, for example,
        // "15.70".
        mTotalPrice.setText(getResources().getString(R.string.money_unit) + totalPrice);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the page tracking started in onResume.
        ZhugeSDK.getInstance().endTrack("page_RecommendMedicines", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the recorded file when the screen goes away. A failed delete is only logged, and
        // the bus is still unregistered.
        try {
            if (!TextUtils.isEmpty(recordFilePath)) {
                File file = new File(recordFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void showPatientDetail(PatientDetailBean bean) {
        patientDetail = bean;
        bindPatientInfo();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showUsageDetail(DrugTakeUsageTotalBean usage, final DrugInfoBean drug, final int position) {
        DrugTakeMethodBean methods = new DrugTakeMethodBean();
        methods.medicinesFrequencyList = new ArrayList<>();
        if (usage.getDrugFrequencyList() != null) {
            for (TakeMethodBean item : usage.getDrugFrequencyList()) {
                FrequencyBean frequency = new FrequencyBean();
                frequency.id = item.id;
                frequency.frequencyName = item.takeName;
                methods.medicinesFrequencyList.add(frequency);
            }
        }
        methods.medicinesTakeMethodList = usage.getDrugTakeMethodList() != null ? usage.getDrugTakeMethodList() : new ArrayList<TakeMethodBean>();
        DrugUsageDialog.show(mContext, methods, drug, new DrugUsageDialog.OnTakeMethodSelectListener() {
            @Override
            public void onTakeMethodSelected(int frequencyId, String frequencyName, String dosage, int takeMethodId, String takeMethodName) {
                drug.setMedicinesFrequencyId(frequencyId);
                drug.setMedicinesFrequencyName(frequencyName);
                drug.setMedicinesDosageStatusNubmer(dosage);
                drug.setMedicinesTakeMethodId(takeMethodId);
                drug.setMedicinesTakeMethodName(takeMethodName);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void showUsageCount(int hasHemp) {
        this.hasHemp = hasHemp;
        goToAllDrugs();
    }

    /**
     * Opens the picker in select mode with the numb flag. When the list is not empty, the current
     * drugs are also sent wrapped in a DrugInfoTempBean.
     */
    private void goToAllDrugs() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", true);
        bundle.putInt("hasHemp", hasHemp);
        if (adapter != null && !adapter.getData().isEmpty()) {
            DrugInfoTempBean drugTempBean = new DrugInfoTempBean();
            drugTempBean.setList(adapter.getData());
            bundle.putSerializable("selectDrug", drugTempBean);
        }
        startActivity(AllDrugsActivity.class, bundle);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    /**
     * Creates the adapter once and wires its callbacks, which keep the total, the numb count and
     * drugCount in step with the rows. Later calls only refresh the adapter.
     */
    private void setupAdapter(final List<DrugInfoBean> drugs) {
        if (adapter == null) {
            adapter = new DoctorRecommendDrugAdapter(drugs);
            adapter.setListener(new DoctorRecommendDrugAdapter.OnDrugNumChangeListener() {
                @Override
                public void onItemDeleted(int position) {
                    // The item is read before remove, because its price times its quantity leaves
                    // the total. A price of "3.20" with 2 selected subtracts 6.40.
                    DrugInfoBean drug = adapter.getItem(position);
                    BigDecimal count = new BigDecimal(drug.getSelectMedicinesNums());
                    BigDecimal price = new BigDecimal(TextUtils.isEmpty(drug.getMedicinesSmartFacePrice()) ? "0" : drug.getMedicinesSmartFacePrice());
                    totalPrice = totalPrice.subtract(price.multiply(count));
                    updateTotalPrice();
                    if (drug.isMedicinesIsNumb()) {
                        numbDrugCount--;
                    }
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                    drugCount--;
                    // When the last row goes, the bottom bar and heading hide again, and the numb
                    // count is reset.
                    if (adapter.getItemCount() == 0) {
                        mBottomLayout.setVisibility(View.GONE);
                        mRecommendText.setVisibility(View.GONE);
                        numbDrugCount = 0;
                    }
                    adapter.setType(numbDrugCount);
                }

                @Override
                public void onItemClicked(int position) {
                    mExplanationLayout.requestFocus();
                    mDescribedLayout.requestFocus();
                    ZhugeSDK.getInstance().track(mContext, "action_RecommendMedicinesUsage");
                    // The usage lookup carries the drug and the position, and showUsageDetail
                    // receives both back.
                    presenter.loadDrugTakeUsage(drugs.get(position), position);
                }

                @Override
                public void onNumIncreased(String price) {
                    // Quantity steps send one unit price, so each step changes the total by that
                    // amount. An empty price counts as 0.
                    BigDecimal single = new BigDecimal(TextUtils.isEmpty(price) ? "0" : price);
                    totalPrice = totalPrice.add(single);
                    updateTotalPrice();
                }

                @Override
                public void onNumDecreased(String price) {
                    BigDecimal single = new BigDecimal(TextUtils.isEmpty(price) ? "0" : price);
                    totalPrice = totalPrice.subtract(single);
                    updateTotalPrice();
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    protected void showSubmitConfirm() {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false).content(getString(R.string.are_you_sure_you_want_to_submit))
                .cornerRadius(5)
                .btnText(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
                .btnTextColor(new int[]{Color.WHITE, ResourceHelper.getColor(mContext, R.color.color_007AFF)}).show();
        // The first button cancels. The second submits the trimmed texts, the memo path and
        // seconds, the adapter data and the total as a string; the memo values may be null or
        // empty when nothing was recorded.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                presenter.savePatient(
                        patientDetail.getPatientId(),
                        mSymptomsDescribed.getText().toString().trim(),
                        mExplanation.getText().toString().trim(),
                        recordFilePath,
                        adapter.getData(),
                        recordSeconds,
                        totalPrice.toString());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        // Posts code 10002 on the bus before showing the toast and closing the screen.
        RxBus.getInstance().postCode(10002);
        ToastUtils.showToast(getString(R.string.submit_success), R.drawable.icon_toast_success);
        finish();
    }

}
