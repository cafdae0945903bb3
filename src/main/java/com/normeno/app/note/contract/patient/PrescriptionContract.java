/*
 * Declares the calls behind writing a prescription for a patient: take-method options, patient
 * detail, another patient record, the last diagnosis and a common prescription's detail, plus
 * saving, submitting, drafting and submitting a draft. Each call returns an RxJava Observable of
 * BaseResponseBean, and the view has a callback per result plus loading and empty states.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.app.note.bean.patient.SubmitPrescriptionBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 处方 contract
 */
public interface PrescriptionContract {
    interface PrescriptionService extends IBaseModel {

        Observable<BaseResponseBean<DrugTakeMethodBean>> requestTakeMethods();

        /**
         * Saving returns only a String, whereas both submit calls return a SubmitPrescriptionBean.
         */
        Observable<BaseResponseBean<String>> requestSavePrescription(int patientId, int diagnosisId, int type, int huangHao, int preType,
                List<DrugInfoBean> commonDrugId);

        /**
         * The drugs travel both as a JSON string and as a DrugInfoBean list. diagnosis, type,
         * huangHao, preType, takeMethod, beforeMeal and dosageCategory are int codes.
         */
        Observable<BaseResponseBean<SubmitPrescriptionBean>> requestSubmitPrescription(int patientId, String drugsJson, int diagnosis, int type, int huangHao, int preType, int takeMethod,
                int beforeMeal, int dosageCategory, List<DrugInfoBean> commonDrugId);

        Observable<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String patientId);

        /**
         * Draft saving is keyed by username and prescriptionId rather than a diagnosis, and
         * carries the drug_type and gap ints.
         */
        Observable<BaseResponseBean<String>> requestSaveDraft(String username, int patientId, int type, int prescriptionId, int drug_type, int gap, List<DrugInfoBean> common_drug);

        /**
         * Unlike requestSubmitPrescription, this takes a username instead of a patient id, has no
         * dosageCategory, and identifies the draft by the idDrugPreId string.
         */
        Observable<BaseResponseBean<SubmitPrescriptionBean>> requestSubmitDraft(String drugsJson, int diagnosis, String username, int type, int huangHao, int preType, int takeMethod,
                int beforeMeal, List<DrugInfoBean> common_drug, String idDrugPreId);

        Observable<BaseResponseBean<CommonRxDetailBean>> requestCommonRxDetail(String rxId);

        Observable<BaseResponseBean<PatientHempBean>> requestPatientHemp(String patient_id);

        Observable<BaseResponseBean<MessageLastDiagnosisBean>> requestLastDiagnosis(String patient_id);
    }

    interface PrescriptionView extends IBaseView {
        void showLoading();

        void showTakeMethod(int opType, DrugTakeMethodBean drugTakeMethodBean);

        void showSubmitResult(int id_prescription);

        void showCommonRxDetail(CommonRxDetailBean commonRxDetail);

        void showLastDiagnosis(MessageLastDiagnosisBean messageLastDiagnosisBean);

        void showSubmitPrescription(SubmitPrescriptionBean submitPrescriptionBean);

        void showEmpty();
    }
}
