/*
 * Binds each prescription tile in a medical record's nested grid, labelling it as a voided
 * prescription or a normal prescription slip from the bean's boolean status.
 */
package com.normeno.app.note.ui.adapter.patient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientDetailMedicalRecordBean;

/**
 * 患者详情-处方信息
 */
public class PatientDetailMedicalRecordPrescribeAdapter extends BaseQuickAdapter<PatientDetailMedicalRecordBean.Prescription, BaseViewHolder> {

    public PatientDetailMedicalRecordPrescribeAdapter() {
        super(R.layout.item_patient_detail_medical_record_prescribe);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientDetailMedicalRecordBean.Prescription item) {
        bindPrescription(helper, item);
    }

    protected void bindPrescription(BaseViewHolder holder, PatientDetailMedicalRecordBean.Prescription bean) {
        //处方是否作废
        if (bean.isStatus()) {
            holder.setText(R.id.tv_prescribe, "已作废处方");
        } else {
            holder.setText(R.id.tv_prescribe, "处方笺");
        }
    }
}
