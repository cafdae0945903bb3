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

import io.reactivex.z;

import java.util.List;

/**
 * 处方 contract
 */
public interface PrescriptionContract {
    interface PrescriptionService extends IBaseModel {

        z<BaseResponseBean<DrugTakeMethodBean>> requestTakeMethods();

        z<BaseResponseBean<String>> requestSavePrescription(int patientId, int diagnosisId, int type, int huangHao, int preType,
                List<DrugInfoBean> commonDrugId);

        z<BaseResponseBean<SubmitPrescriptionBean>> requestSubmitPrescription(int patientId, String drugsJson, int diagnosis, int type, int huangHao, int preType, int takeMethod,
                int beforeMeal, int dosageCategory, List<DrugInfoBean> commonDrugId);

        z<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String patientId);

        z<BaseResponseBean<String>> requestSaveDraft(String username, int patientId, int type, int prescriptionId, int drug_type, int gap, List<DrugInfoBean> common_drug);

        z<BaseResponseBean<SubmitPrescriptionBean>> requestSubmitDraft(String drugsJson, int diagnosis, String username, int type, int huangHao, int preType, int takeMethod,
                int beforeMeal, List<DrugInfoBean> common_drug, String idDrugPreId);

        z<BaseResponseBean<CommonRxDetailBean>> requestCommonRxDetail(String rxId);

        z<BaseResponseBean<PatientHempBean>> requestPatientHemp(String patient_id);

        z<BaseResponseBean<MessageLastDiagnosisBean>> requestLastDiagnosis(String patient_id);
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
