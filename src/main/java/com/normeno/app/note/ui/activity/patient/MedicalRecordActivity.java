/*
 * Shows an order's electronic medical record and lets the doctor edit it before moving to a
 * preview screen. The order number and user id come from the launch intent. loadData asks the
 * presenter for the record, and the presenter answers through showMedicalRecord. That method fills
 * the text views and the picture grid and keeps the record in medicalRecord. Each editing screen
 * returns through onActivityResult and updates both that record and the matching text view.
 * Pressing next checks the required fields, copies the current picture list, order number and user
 * id into the record, and passes the record to the preview screen.
 */
package com.normeno.app.note.ui.activity.patient;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.app.note.contract.patient.MedicalRecordContract;
import com.normeno.app.note.patient.MedicalRecordPresenter;
import com.normeno.app.note.ui.activity.BaseSelectPictureActivity;
import com.normeno.app.note.ui.activity.ImageBrowseActivity;
import com.normeno.app.note.ui.adapter.patient.MedicalRecordPicAdapter;
import com.normeno.app.note.utils.CameraFileHelper;
import com.normeno.app.note.utils.CameraHelper;
import com.normeno.app.note.utils.PermissionDialogHelper;
import com.normeno.app.note.widget.PhotoPickDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.ToastUtils;
import com.normeno.lib.widgets.titlebar.TitleBar.TitleBarBuilder;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子病历页面
 */

public class MedicalRecordActivity extends BaseSelectPictureActivity<MedicalRecordPresenter> implements MedicalRecordContract.MedicalRecordDetailView {
    /**
     * Intent extra keys read back in initPresenter; start must write its values under these same
     * keys.
     */
    private static final String ORDER_NUM_EXTRA = "orderNum";
    private static final String USER_ID_EXTRA = "user_id";
    /**
     * Request codes let onActivityResult tell which child screen is returning.
     * RESULT_PREVIEW_FINISH is the result the preview screen returns when this page should close
     * too.
     */
    private static final int REQUEST_CODE_INPUT = 200;
    private static final int REQUEST_CODE_DIAGNOSIS = 300;
    private static final int REQUEST_CODE_PREVIEW = 400;
    private static final int RESULT_PREVIEW_FINISH = 401;
    @BindView(R.id.tv_medical_record_patient_name)
    TextView mTvPatientName;
    @BindView(R.id.tv_medical_record_patient_sex)
    TextView mTvPatientSex;
    @BindView(R.id.tv_medical_record_patient_age)
    TextView mTvPatientAge;
    @BindView(R.id.tv_medical_record_chief_complaint)
    TextView mTvChiefComplaint;
    @BindView(R.id.tv_medical_record_old_medical_history)
    TextView mTvOldMedicalHistory;
    @BindView(R.id.tv_medical_record_diagnosis)
    TextView mTvDiagnosis;
    @BindView(R.id.tv_medical_record_doctor_summary)
    TextView mTvSummary;
    @BindView(R.id.rv_pic_list)
    RecyclerView mPicList;
    @BindView(R.id.svl_medical_record)
    StatusViewLayout mStatusViewLayout;
    private MedicalRecordPicAdapter picAdapter;
    /**
     * Paths or URLs of the pictures shown in the grid. The adapter is built on this same list, so
     * every change here must be followed by notifyDataSetChanged.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Makes sure the camera output file and its directory are prepared once per activity instance,
     * on the first storage grant.
     */
    private boolean isFirstPhotoRequest = true;
    private PhotoPickDialog photoDialog;
    private File photoFile;
    /**
     * Null until showMedicalRecord receives a non-null record. The click handlers and
     * onActivityResult read and write it directly.
     */
    private MedicalRecordBean medicalRecord;
    private String orderNum;
    private String userId;
    /**
     * Set from the selected diagnosis in onActivityResult but not copied into medicalRecord, which
     * only gets the name and code.
     */
    private int diagnosisId;
    /**
     * Kept as a field so the consumer can dispose its own subscription once camera permission is
     * denied.
     */
    Disposable permissionSubscription;
    private RxPermissions rxPermissions2;

    /**
     * @param orderNum 单号
     */
    public static void start(Context context, String orderNum, String userId) {
        // Both values go into the intent as extras and are read back in initPresenter before any
        // data is loaded.
        Intent intent = new Intent(context, MedicalRecordActivity.class);
        intent.putExtra(ORDER_NUM_EXTRA, orderNum);
        intent.putExtra(USER_ID_EXTRA, userId);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return MedicalRecordPresenter.newInstance();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Extras are read here, after the base presenter setup, so loadData can use orderNum.
        orderNum = getIntent().getStringExtra(ORDER_NUM_EXTRA);
        userId = getIntent().getStringExtra(USER_ID_EXTRA);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TitleBarBuilder(this).setTitle(getString(R.string.medical_record)).build();
        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        // The loading state stays visible until showMedicalRecord switches to content, or to the
        // error state when the record is null.
        mStatusViewLayout.showLoading();
        // Pictures are laid out three per row.
        mPicList.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Turned off so the grid scrolls together with the page rather than on its own.
        mPicList.setNestedScrollingEnabled(false);
        picAdapter = new MedicalRecordPicAdapter(mContext, imageList);
        picAdapter.setPicActionListener(new MedicalRecordPicAdapter.PicActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // The position comes from the adapter and indexes imageList directly, so the list
                // and the adapter must stay in sync.
                imageList.remove(position);
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                showPhotoDialog();
            }

            @Override
            public void onPicClick(int position) {
                ImageBrowseActivity.launchWithImages(mContext, imageList, position);
            }
        });
        mPicList.setAdapter(picAdapter);
    }

    private void showPhotoDialog() {
        // A second tap while the dialog is open closes it instead of opening another one.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            return;
        }
        photoDialog = new PhotoPickDialog(this);
        photoDialog.show();
        // Each option dismisses the dialog first. Camera goes through the permission request, and
        // gallery uses the base class picker, which reports back through onImagesSelected.
        photoDialog.setPhotoPickListener(new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void onCameraClick(View view) {
                photoDialog.dismiss();
                requestTakePhoto();
            }

            @Override
            public void onPhotoClick(View view) {
                photoDialog.dismiss();
                requestPickImage();
            }

            @Override
            public void onCancelClick(View view) {
                photoDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.tv_medical_record_next, R.id.rl_medical_record_chief_complaint_layout,
            R.id.rl_medical_record_old_medical_history_layout, R.id.rl_medical_record_diagnosis_layout,
            R.id.rl_medical_record_doctor_conclusion_layout})
    public void onClick(View view) {
        // Only the input cases put values in this bundle. Diagnosis passes null, and next adds the
        // whole record.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_medical_record_chief_complaint_layout:
                // input_type tells the input screen which pair of fields it is editing: 0 is chief
                // complaint and present illness, 1 is past history and drug allergy, 2 is the
                // doctor summary only. onActivityResult switches on the same values.
                bundle.putInt("input_type", 0);
                bundle.putString("content_first", medicalRecord.chiefComplaint);
                bundle.putString("content_second", medicalRecord.hpi);
                startActivityForResult(MedicalRecordInputActivity.class, bundle, REQUEST_CODE_INPUT);
                break;
            case R.id.rl_medical_record_old_medical_history_layout:
                bundle.putInt("input_type", 1);
                bundle.putString("content_first", medicalRecord.pastMedicalHistory);
                bundle.putString("content_second", medicalRecord.historyDrugAllergy);
                startActivityForResult(MedicalRecordInputActivity.class, bundle, REQUEST_CODE_INPUT);
                break;
            case R.id.rl_medical_record_doctor_conclusion_layout:
                bundle.putInt("input_type", 2);
                bundle.putString("content_first", medicalRecord.doctorAdviceSummary);
                startActivityForResult(MedicalRecordInputActivity.class, bundle, REQUEST_CODE_INPUT);
                break;
            case R.id.rl_medical_record_diagnosis_layout:
                // The diagnosis search takes no arguments and returns its choice under request
                // code REQUEST_CODE_DIAGNOSIS.
                startActivityForResult(SearchDiagnosisActivity.class, null, REQUEST_CODE_DIAGNOSIS);
                break;
            case R.id.tv_medical_record_next:
                // Checks run in a fixed order and stop at the first failure, so only one toast is
                // shown. The chief complaint also fails when it is exactly the string "无", not
                // only when it is empty. Diagnosis and summary are not checked.
                if (TextUtils.isEmpty(medicalRecord.chiefComplaint)) {
                    showToast("主诉/现病史还没填写");
                    return;
                }
                if ("无".equals(medicalRecord.chiefComplaint)) {
                    showToast("主诉/现病史还没填写");
                    return;
                }
                if (TextUtils.isEmpty(medicalRecord.hpi)) {
                    showToast("主诉/现病史还没填写");
                    return;
                }
                if (TextUtils.isEmpty(medicalRecord.pastMedicalHistory)) {
                    showToast("请填写既往病史");
                    return;
                }
                if (TextUtils.isEmpty(medicalRecord.historyDrugAllergy)) {
                    showToast("请填写药物过敏史");
                    return;
                }
                // The grid's current list and the ids from the intent are written into the record
                // just before it is serialized, so the preview sees any pictures added or removed
                // since loading.
                medicalRecord.imageList = imageList;
                medicalRecord.ykqOrderNumber = orderNum;
                medicalRecord.userId = userId;
                bundle.putSerializable("medical_data", medicalRecord);
                startActivityForResult(MedicalRecordPreviewActivity.class, bundle, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Hooked to the status layout's retry button; it reloads through the same path as the first
     * load.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // No request is made without an order number; the page then stays in its loading state and
        // only a toast appears.
        if (!TextUtils.isEmpty(orderNum)) {
            presenter.loadMedicalRecord(orderNum);
        } else {
            showToast("单号不能为空");
        }
    }

    @Override
    public void showMedicalRecord(MedicalRecordBean medicalRecord) {
        // A null record means loading failed, and the error view with its retry button is shown.
        if (medicalRecord != null) {
            this.medicalRecord = medicalRecord;
            mStatusViewLayout.showContent();
            if (!TextUtils.isEmpty(medicalRecord.patientName)) {
                mTvPatientName.setText("姓名: " + medicalRecord.patientName);
            } else {
                mTvPatientName.setText("姓名: ");
            }
            if (!TextUtils.isEmpty(medicalRecord.patientAge)) {
                mTvPatientAge.setText("年龄: " + medicalRecord.patientAge + "岁");
            } else {
                mTvPatientAge.setText("年龄: ");
            }
            if (!TextUtils.isEmpty(medicalRecord.patientSex)) {
                // The sex code is a string: "1" shows male, "2" shows female, and anything else,
                // or an empty value, shows unknown.
                if ("1".equals(medicalRecord.patientSex)) {
                    mTvPatientSex.setText("性别: 男");
                } else if ("2".equals(medicalRecord.patientSex)) {
                    mTvPatientSex.setText("性别: 女");
                } else {
                    mTvPatientSex.setText("性别: 未知");
                }
            } else {
                mTvPatientSex.setText("性别: 未知");
            }
            // When only one of the pair is present, an empty string fills the other slot of the
            // format. When both are empty, the view keeps its layout text.
            if (!TextUtils.isEmpty(medicalRecord.chiefComplaint) && !TextUtils.isEmpty(medicalRecord.hpi)) {
                mTvChiefComplaint.setText(getString(R.string.chief_complaint_x_medical_history_x, medicalRecord.chiefComplaint, medicalRecord.hpi));
            } else if (!TextUtils.isEmpty(medicalRecord.chiefComplaint)) {
                mTvChiefComplaint.setText(getString(R.string.chief_complaint_x_medical_history_x, medicalRecord.chiefComplaint, ""));
            } else if (!TextUtils.isEmpty(medicalRecord.hpi)) {
                mTvChiefComplaint.setText(getString(R.string.chief_complaint_x_medical_history_x, "", medicalRecord.hpi));
            }
            if (!TextUtils.isEmpty(medicalRecord.pastMedicalHistory) && !TextUtils.isEmpty(medicalRecord.historyDrugAllergy)) {
                mTvOldMedicalHistory.setText(getString(R.string.old_medical_history_x_allergy_history_x, medicalRecord.pastMedicalHistory, medicalRecord.historyDrugAllergy));
            } else if (!TextUtils.isEmpty(medicalRecord.pastMedicalHistory)) {
                mTvOldMedicalHistory.setText(getString(R.string.old_medical_history_x_allergy_history_x, medicalRecord.pastMedicalHistory, ""));
            } else if (!TextUtils.isEmpty(medicalRecord.historyDrugAllergy)) {
                mTvOldMedicalHistory.setText(getString(R.string.old_medical_history_x_allergy_history_x, "", medicalRecord.historyDrugAllergy));
            }
            // An empty diagnosis or summary shows the placeholder "请填写" so the row still invites
            // input.
            if (!TextUtils.isEmpty(medicalRecord.diagnosis)) {
                mTvDiagnosis.setText(medicalRecord.diagnosis);
            } else {
                mTvDiagnosis.setText("请填写");
            }
            if (!TextUtils.isEmpty(medicalRecord.doctorAdviceSummary)) {
                mTvSummary.setText(medicalRecord.doctorAdviceSummary);
            } else {
                mTvSummary.setText("请填写");
            }
            try {
                // photoUrl is a comma-separated list. For example "a.jpg,b.jpg" adds two entries.
                // They are appended to whatever imageList already holds.
                if (!TextUtils.isEmpty(medicalRecord.photoUrl)) {
                    String[] urls = medicalRecord.photoUrl.split(",");
                    for (String url : urls) {
                        imageList.add(url);
                    }
                    picAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mStatusViewLayout.showError();
        }
    }

    @Override
    public void requestTakePhoto() {
        // Created lazily and reused for later camera requests from this activity.
        if (rxPermissions2 == null) {
            rxPermissions2 = new RxPermissions(this);

        }
        // requestEach emits one Permission per requested permission, so the consumer runs once for
        // camera and once for storage.
        permissionSubscription = rxPermissions2
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                               @Override
                               public void accept(Permission permission) throws Exception {
                                   handlePermissionResult(permission);
                               }

                               public void handlePermissionResult(Permission permission) throws Exception {
                                   // When camera permission is denied, a dialog is shown and the
                                   // subscription is disposed, so the storage result is not
                                   // handled. A granted camera permission does nothing by itself.
                                   if (Manifest.permission.CAMERA.equals(permission.name)) {
                                       if (!permission.granted) {
                                           PermissionDialogHelper.showPermissionDialog(mContext, "相机", false);
                                           permissionSubscription.dispose();
                                       }
                                   } else {
                                       if (!permission.granted) {
                                           ToastUtils.showShort(getString(R.string.please_open_storage_permission));
                                       } else {
                                           // The camera is opened only from the storage-granted
                                           // branch. The file and directory are prepared before it
                                           // opens, and only on the first grant.
                                           if (isFirstPhotoRequest) {
                                               photoFile = CameraFileHelper.getCameraFile();
                                               CameraFileHelper.prepareDirectory();
                                               isFirstPhotoRequest = false;
                                           }
                                           CameraHelper.openCamera(MedicalRecordActivity.this);
                                       }
                                   }
                               }
                           }
                );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case only acts on its expected result code with non-null data; any other result
        // leaves the record and the views unchanged.
        switch (requestCode) {
            case REQUEST_CODE_INPUT:
                //病历信息输入结果
                if (resultCode == 201 && data != null) {
                    int type = data.getIntExtra("input_type", 0);
                    String contentFirst = data.getStringExtra("result_content_first");
                    String contentSecond = data.getStringExtra("result_content_second");
                    switch (type) {
                        case 0:
                            medicalRecord.chiefComplaint = contentFirst;
                            medicalRecord.hpi = contentSecond;
                            mTvChiefComplaint.setText(getString(R.string.chief_complaint_x_medical_history_x, contentFirst, contentSecond));
                            break;
                        case 1:
                            medicalRecord.pastMedicalHistory = contentFirst;
                            medicalRecord.historyDrugAllergy = contentSecond;
                            mTvOldMedicalHistory.setText(getString(R.string.old_medical_history_x_allergy_history_x, contentFirst, contentSecond));
                            break;
                        // An empty summary is stored as "" and the view is cleared, with no
                        // placeholder.
                        case 2:
                            if (!TextUtils.isEmpty(contentFirst)) {
                                mTvSummary.setText(contentFirst);
                                medicalRecord.doctorAdviceSummary = contentFirst;
                            } else {
                                medicalRecord.doctorAdviceSummary = "";
                                mTvSummary.setText("");
                            }
                            break;
                    }
                }
                break;
            case REQUEST_CODE_DIAGNOSIS:
                //搜索诊断
                if (resultCode == 301 && data != null) {
                    SearchDiagnosisBean diagnosis = (SearchDiagnosisBean) data.getSerializableExtra("diagnosisBean");
                    if (diagnosis != null && !TextUtils.isEmpty(diagnosis.diagnosisName)) {
                        mTvDiagnosis.setText(diagnosis.diagnosisName);
                        diagnosisId = diagnosis.id;
                        medicalRecord.diagnosis = diagnosis.diagnosisName;
                        medicalRecord.diagnosisCode = diagnosis.diagnosisValue;
                    }
                }
                break;
            case REQUEST_CODE_PREVIEW:
                //预览页返回结束标记时关闭本页
                if (resultCode == RESULT_PREVIEW_FINISH) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onImagesSelected(List<String> imagePaths, List<Uri> selectedUris) {
        // Picked paths are added after the existing ones. getMaxSelectable limits how many can be
        // picked.
        imageList.addAll(imagePaths);
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyHook() {
        super.onEmptyHook();
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showError();
        }
    }

    @Override
    protected int getMaxSelectable() {
        // The grid holds at most nine pictures, so the picker offers the rest. For example, with 4
        // pictures 5 more can be chosen, and with none all 9 can.
        return imageList.size() != 0 ? 9 - imageList.size() : 9;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_record;
    }
}
