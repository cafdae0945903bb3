/*
 * Binds each medical-record entry on a patient's detail page. It hides the edit action for status
 * 70, formats the diagnosis time, and builds a patient summary line and the record text fields
 * from the nested record bean. When prescriptions exist, it fills a nested three-column grid
 * driven by PatientDetailMedicalRecordPrescribeAdapter. A tap in that grid passes the tapped
 * prescription object to the ItemSelectCallback given at construction, and the edit action is
 * registered as a child click for the base adapter's listener.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.bean.patient.PatientDetailMedicalRecordBean;
import com.normeno.lib.util.DateUtils;
import com.normeno.lib.base.ItemSelectCallback;

import java.util.List;

/**
 * 患者详情-病历列表
 */
public class PatientDetailMedicalRecordListAdapter extends BaseQuickAdapter<PatientDetailMedicalRecordBean, BaseViewHolder> {
    /**
     * Called without a null check whenever a prescription is tapped, so it must be non-null for
     * any record that has prescriptions.
     */
    private ItemSelectCallback listener;

    public PatientDetailMedicalRecordListAdapter(ItemSelectCallback listener) {
        super(R.layout.item_patient_detail_medical_record);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientDetailMedicalRecordBean item) {
        bindMedicalRecord(helper, item);
    }

    protected void bindMedicalRecord(BaseViewHolder holder, PatientDetailMedicalRecordBean bean) {

        //状态为70时隐藏修改病历
        if (bean.getStatus() != 70) {
            holder.setVisible(R.id.tv_modify_medical_record, true);
        } else {
            holder.setVisible(R.id.tv_modify_medical_record, false);
        }

        //接诊时间
        if (bean.getDiagnosisTime() != 0) {
            holder.setText(R.id.tv_diagnosis_time, DateUtils.formatDate(bean.getDiagnosisTime(), "yyyy/MM/dd HH:mm"));
        } else {
            holder.setText(R.id.tv_diagnosis_time, "");
        }

        MedicalRecordBean medicalRecordBean = bean.getUserPatientMedicalRecordsVo();

        // Sex codes "0", "1" and "2" map to labels. Any other value, null included, leaves the
        // label empty, and the literal-first equals avoids a null dereference.
        String sex = "";
        if ("0".equals(medicalRecordBean.patientSex)) {
            sex = "未知";
        }
        if ("1".equals(medicalRecordBean.patientSex)) {
            sex = "男";
        }
        if ("2".equals(medicalRecordBean.patientSex)) {
            sex = "女";
        }
        //患者基本信息
        holder.setText(R.id.tv_patient_info, medicalRecordBean.patientName + "·" + sex + "·" + medicalRecordBean.patientAge + "岁");
        //主诉
        holder.setText(R.id.tv_chief_complaint, medicalRecordBean.chiefComplaint + "\n" + "现病史：" + medicalRecordBean.hpi);
        //既往史
        holder.setText(R.id.tv_past_medical_history, medicalRecordBean.pastMedicalHistory);
        //诊断
        holder.setText(R.id.tv_diagnosis, medicalRecordBean.diagnosis);
        //嘱托
        holder.setText(R.id.tv_doctor_advice_summary, medicalRecordBean.doctorAdviceSummary);

        // The nested grid lives in the row layout and gets a fresh adapter and a three-column
        // layout manager on each bind that has prescriptions.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.mRecyclerView);
        //是否开方
        List<PatientDetailMedicalRecordBean.Prescription> prescription = bean.getPrescriptionList();
        if (prescription != null && prescription.size() > 0) {
            holder.getView(R.id.ll_prescribe).setVisibility(View.VISIBLE);
            // The hospital label comes from the first prescription only.
            holder.setText(R.id.tv_clinic_hospital, prescription.get(0).getClinicHospital());

            PatientDetailMedicalRecordPrescribeAdapter adapter = new PatientDetailMedicalRecordPrescribeAdapter();
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(adapter);

            //点击详情
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Hands the callback the tapped item taken from the nested adapter's data.
                    listener.onItemSelected(adapter.getData().get(position));
                }
            });
            adapter.setNewData(bean.getPrescriptionList());

        } else {
            holder.getView(R.id.ll_prescribe).setVisibility(View.GONE);
        }

        // Lets the owner's child-click listener receive taps on the edit text.
        holder.addOnClickListener(R.id.tv_modify_medical_record);
    }
}
