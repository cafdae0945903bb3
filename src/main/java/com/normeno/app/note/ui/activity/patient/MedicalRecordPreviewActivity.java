/*
 * Shows a medical record received through the launching intent as labelled text fields and a
 * three-column image grid, then saves it through the presenter. Saving first picks out images
 * whose path does not start with "http" and compresses them with Luban. The presenter uploads the
 * compressed files, and the returned URLs are appended to the record's photoUrl before the
 * presenter is asked to update the record. If there are no local images, the record is updated
 * straight away. The display step and the save step both read and change the one medicalRecord
 * field.
 */
package com.normeno.app.note.ui.activity.patient;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.contract.patient.MedicalRecordUploadContract;
import com.normeno.app.note.patient.MedicalRecordUpdatePresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.ImageBrowseActivity;
import com.normeno.app.note.ui.adapter.patient.PreviewMedicalRecordPicAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.DateUtils;
import com.normeno.lib.util.Logger;
import com.normeno.lib.util.StringUtils;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MedicalRecordPreviewActivity extends BaseMVPCompatActivity<MedicalRecordUpdatePresenter>
        implements MedicalRecordUploadContract.MedicalRecordUploadView {

    @BindView(R.id.svl_medical_record_preview)
    StatusViewLayout        mStatusViewLayout;
    @BindView(R.id.tv_preview_patient_name)
    TextView                mTvPatientName;
    @BindView(R.id.tv_preview_patient_time)
    TextView                mTvPatientTime;
    @BindView(R.id.tv_preview_patient_sex)
    TextView                mTvPatientSex;
    @BindView(R.id.tv_preview_patient_age)
    TextView                mTvPatientAge;
    @BindView(R.id.tv_preview_patient_department)
    TextView                mTvPatientDepartment;
    @BindView(R.id.tv_preview_patient_chief_complaint)
    TextView                mTvChiefComplaint;
    @BindView(R.id.tv_preview_patient_medical_history)
    TextView                mTvMedicalHistory;
    @BindView(R.id.tv_preview_patient_old_medical_history)
    TextView                mTvOldMedicalHistory;
    @BindView(R.id.tv_preview_patient_allergy_history)
    TextView                mTvAllergyHistory;
    @BindView(R.id.tv_preview_patient_diagnosis)
    TextView                mTvPatientDiagnosis;
    @BindView(R.id.tv_preview_doctor_summary)
    TextView                mTvDoctorSummary;
    @BindView(R.id.tv_preview_doctor_name)
    TextView                mTvDoctorName;
    @BindView(R.id.tv_preview_hospital)
    TextView                mTvHospitalName;
    @BindView(R.id.rv_preview_pic_list)
    RecyclerView            mRecyclerView;
    /**
     * Read once in initPresenter and shared by display and save. showUploadedImages changes its
     * photoUrl in place before the update is sent, so the object passed to the presenter carries
     * the new URLs.
     */
    private   MedicalRecordBean medicalRecord;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return MedicalRecordUpdatePresenter.newInstance();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The cast yields null when the "medical_data" extra is absent, and showRecord then leaves
        // the status layout in its loading state.
        medicalRecord = (MedicalRecordBean) getIntent().getSerializableExtra("medical_data");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.medical_record_preview)).build();
        mStatusViewLayout.setOnRetryListener(new MedicalRecordRetryListener());
        // Loading is shown first. showRecord switches to content in the same call when a record
        // exists, so loading only stays visible for a null record.
        mStatusViewLayout.showLoading();
        showRecord();
    }

    /**
     * Each text view gets a fixed label and, only when the field is non-empty, the value after it.
     * A missing value therefore shows the bare label, and diagnosis and summary, which have no
     * label, show an empty string.
     */
    private void showRecord() {
        if (medicalRecord != null) {
            mStatusViewLayout.showContent();
            if (!TextUtils.isEmpty(medicalRecord.patientName)) {
                mTvPatientName.setText("姓名: " + medicalRecord.patientName);
            } else {
                mTvPatientName.setText("姓名: ");
            }

            if (!TextUtils.isEmpty(medicalRecord.createTime)) {
                // createTime is passed to DateUtils.formatDate with a full date-and-time pattern
                // instead of being shown raw.
                mTvPatientTime.setText("时间: " + DateUtils.formatDate(medicalRecord.createTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                mTvPatientTime.setText("时间: ");
            }

            if (!TextUtils.isEmpty(medicalRecord.patientAge)) {
                mTvPatientAge.setText("年龄: " + medicalRecord.patientAge + "岁");
            } else {
                mTvPatientAge.setText("年龄: ");
            }

            if (!TextUtils.isEmpty(medicalRecord.patientSex)) {
                // Only the codes "1" and "2" map to a named sex. Any other value, like an empty or
                // absent one, gets the unknown label.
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

            if (!TextUtils.isEmpty(medicalRecord.officeName)) {
                mTvPatientDepartment.setText("科室: " + medicalRecord.officeName);
            } else {
                mTvPatientDepartment.setText("科室: ");
            }

            if (!TextUtils.isEmpty(medicalRecord.chiefComplaint)) {
                mTvChiefComplaint.setText("主诉:" + medicalRecord.chiefComplaint);
            } else {
                mTvChiefComplaint.setText("主诉:");
            }

            if (!TextUtils.isEmpty(medicalRecord.hpi)) {
                mTvMedicalHistory.setText("现病史: " + medicalRecord.hpi);
            } else {
                mTvMedicalHistory.setText("现病史: ");
            }

            if (!TextUtils.isEmpty(medicalRecord.pastMedicalHistory)) {
                mTvOldMedicalHistory.setText("既往病史:" + medicalRecord.pastMedicalHistory);
            } else {
                mTvOldMedicalHistory.setText("既往病史:");
            }

            if (!TextUtils.isEmpty(medicalRecord.historyDrugAllergy)) {
                mTvAllergyHistory.setText("药物过敏史: " + medicalRecord.historyDrugAllergy);
            } else {
                mTvAllergyHistory.setText("药物过敏史: ");
            }

            if (!TextUtils.isEmpty(medicalRecord.diagnosis)) {
                mTvPatientDiagnosis.setText(medicalRecord.diagnosis);
            } else {
                mTvPatientDiagnosis.setText("");
            }

            if (!TextUtils.isEmpty(medicalRecord.doctorAdviceSummary)) {
                mTvDoctorSummary.setText(medicalRecord.doctorAdviceSummary);
            } else {
                mTvDoctorSummary.setText("");
            }

            if (!TextUtils.isEmpty(medicalRecord.doctorName)) {
                mTvDoctorName.setText("医生: " + medicalRecord.doctorName);
            } else {
                mTvDoctorName.setText("医生: ");
            }

            if (!TextUtils.isEmpty(medicalRecord.institutionName)) {
                mTvHospitalName.setText("医院: " + medicalRecord.institutionName);
            } else {
                mTvHospitalName.setText("医院: ");
            }

            // The grid is configured only for a non-empty list. Otherwise the RecyclerView gets no
            // layout manager or adapter and shows nothing.
            if (medicalRecord.imageList != null && !medicalRecord.imageList.isEmpty()) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Nested scrolling is turned off so the grid does not take nested scroll handling
                // from the layout it sits in.
                mRecyclerView.setNestedScrollingEnabled(false);
                PreviewMedicalRecordPicAdapter adapter = new PreviewMedicalRecordPicAdapter(mContext, medicalRecord.imageList);
                adapter.setClickListener(new PreviewMedicalRecordPicAdapter.PicClickListener() {
                    @Override
                    public void onPicClick(int position) {
                        // The browser receives the whole imageList and the tapped index, so remote
                        // URLs and local paths are browsed together in list order.
                        ImageBrowseActivity.launchWithImages(mContext, medicalRecord.imageList, position);
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    @OnClick({R.id.tv_medical_record_preview_save})
    public void onClick(View view) {
        // Only the save view is bound to this handler, and the id check keeps other ids from
        // starting a save.
        if (view.getId() == R.id.tv_medical_record_preview_save) {
            saveRecord();
        }
    }

    /**
     * Starts a save from the current in-memory record, with a loading indicator that stays up
     * until the compression error handler or a later callback closes the screen.
     */
    private void saveRecord() {
        showLoading("保存中...");
        // local images still need to be compressed and uploaded before saving
        List<String> paths = new ArrayList<>();
        if (medicalRecord.imageList != null && !medicalRecord.imageList.isEmpty()) {
            for (String image : medicalRecord.imageList) {
                if (!image.startsWith("http")) {
                    paths.add(image);
                }
            }
        }
        if (!paths.isEmpty()) {
            compressImages(paths);
        } else {
            presenter.updateMedicalRecord(medicalRecord);
        }
    }

    private void compressImages(final List<String> paths) {
        final List<File> fileList = new ArrayList<>();
        // Compressed copies go to a fixed folder under external storage. The value 100 is Luban's
        // size threshold below which a file is not compressed.
        Luban.with(mContext).load(paths).ignoreBy(100).setTargetDir(Environment.getExternalStorageDirectory().getPath() + "/xyy/healthy_note/compress_temp_img")
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String input) {
                        // Skips empty paths and any path ending in ".gif", compared in lower case,
                        // so "A.GIF" is skipped too.
                        return !TextUtils.isEmpty(input) && !input.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // Luban reports each finished file separately. Results are collected here, in the
                // order they arrive, into a list shared across the callbacks.
                fileList.add(file);
                Logger.log("压缩onSuccess-->", file.toString());
                // The upload starts only when the count matches the number of requested paths.
                // With three paths it fires on the third onSuccess, and earlier calls just
                // collect.
                if (paths.size() == fileList.size()) {
                    uploadImages(fileList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any compression error ends the save with a toast and a hidden loader. Files
                // already compressed are not uploaded, and the user must press save again.
                showToast("图片压缩失败，请重新上传");
                hideLoading();
            }

            @Override
            public void onStart() {

            }
        }).launch();
    }

    private void uploadImages(final List<File> fileList) {
        presenter.uploadImages(fileList);
    }

    @Override
    public void showUploadedImages(List<String> data) {
        // Merges the uploaded URLs into photoUrl with a single comma between old and new. With
        // photoUrl "a,b" and imagePaths "c" the result is "a,b,c", and with "a," it is "a,c".
        String imagePaths = StringUtils.listToString(data);
        if (!TextUtils.isEmpty(medicalRecord.photoUrl)) {
            if (medicalRecord.photoUrl.endsWith(",")) {
                medicalRecord.photoUrl = medicalRecord.photoUrl + imagePaths;
            } else {
                medicalRecord.photoUrl = medicalRecord.photoUrl + "," + imagePaths;
            }
        } else {
            medicalRecord.photoUrl = imagePaths;
        }
        // The update is only sent after photoUrl holds both the previous and the newly uploaded
        // URLs.
        presenter.updateMedicalRecord(medicalRecord);
    }

    @Override
    public void onUpdateSuccess() {
        showToast("保存成功");
        Bundle b = new Bundle();
        b.putInt("type", 0);
        // A Bundle with type 0 is posted on RxBus under code 10011, and result code 401 is set
        // before finishing, so both bus subscribers and the calling screen are told.
        RxBus.getInstance().postWithCode(10011, b);
        setResult(401);
        finish();
    }

    @Override
    public void showUploadError() {
        // Only a toast is shown. The activity stays open, so the user can press save again.
        showToast("保存失败");
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_medical_record_preview; }

    /**
     * Retry redraws from the same in-memory record and does not reload it from anywhere.
     */
    class MedicalRecordRetryListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With a null record this again does nothing visible.
            showRecord();
        }
    }
}
