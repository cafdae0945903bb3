/*
 * Pairs the model and view for medical record details: the service fetches one record by id as an
 * RxJava Observable of the wrapped response, and the view receives the bare MedicalRecordBean.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

/**
 * 病例详情 contract
 */
public interface MedicalRecordContract {
    interface MedicalRecordDetailService extends IBaseModel {
        Observable<BaseResponseBean<MedicalRecordBean>> requestMedicalRecord(String medicalRecordId);
    }

    interface MedicalRecordDetailView extends IBaseView {
        void showMedicalRecord(MedicalRecordBean medicalRecordBean);
    }
}
