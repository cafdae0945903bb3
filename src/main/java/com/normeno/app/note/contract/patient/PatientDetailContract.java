/*
 * Declares two lookups keyed by the same patient id string, one for the patient's detail and one
 * for the list of medical records, and a view with a callback for each result plus loading and
 * refresh controls.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientDetailMedicalRecordBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 患者详情 contract
 */
public interface PatientDetailContract {
    interface PatientDetailService extends IBaseModel {
        Observable<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String patientId);

        /**
         * Returns the records as a list under the same id used for the detail call.
         */
        Observable<BaseResponseBean<List<PatientDetailMedicalRecordBean>>> requestMedicalRecords(String patientId);
    }

    interface PatientDetailView extends IBaseView {
        void hideRefresh();

        void showLoading();

        void showPatientDetail(PatientDetailBean patientDetailBean);

        void showMedicalRecords(List<PatientDetailMedicalRecordBean> medicalRecordBeans);
    }
}
