/*
 * Serves prescription data for online consultations. It loads common-prescription details and
 * take-method options, creates or updates common prescriptions, submits a prescription for an
 * inquiry order, and fetches patient and last-diagnosis data. Drug lists arrive as DrugInfoBean
 * and are reduced to upload beans before sending. The create and update paths put that list into a
 * form map as a Gson JSON string. Submission and the last-diagnosis lookup send a JSON request
 * body instead. Wherever doctorId is sent, it is read from the user info saved in AppPreferences.
 */
package com.normeno.app.note.repository.patient;

import com.google.gson.Gson;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.RecommendDrugUploadBean;
import com.normeno.app.note.bean.drugs.SubmitRxUploadBean;
import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.app.note.bean.patient.SubmitPrescriptionBean;
import com.normeno.app.note.contract.patient.PrescriptionContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 描述:   互联网问诊接口返回数据
 */
public class PrescriptionRepository extends BaseRepository implements PrescriptionContract.PrescriptionService {

    public static PrescriptionRepository create() {
        return new PrescriptionRepository();
    }

    /**
     * The prescription id is sent under the generic key id.
     */
    @Override
    public Observable<BaseResponseBean<CommonRxDetailBean>> requestCommonRxDetail(String rxId) {
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("id", rxId)
                .getParams();
        return ApiClient.createService(ApiService.class).getCommonRxDetail(params);
    }

    /**
     * The map gets no fields here, so the take-method request carries only what RequestHelper
     * itself supplies.
     */
    @Override
    public Observable<BaseResponseBean<DrugTakeMethodBean>> requestTakeMethods() {
        Map<String, Object> params = RequestHelper.newBuilder()
                .getParams();
        return ApiClient.createService(ApiService.class).getDrugTakeMethods(params);
    }

    /**
     * Creates a common prescription through addCommonRx. The disease type, both flags and the
     * number of valid days go in as separate map entries, and the whole drug list goes in as one
     * JSON string.
     */
    @Override
    public Observable<BaseResponseBean<String>> requestSavePrescription(int diagnosisId, int diseasesType, int mobilityFlag, int longMedicalFlag,
                                                               int effecDays, List<DrugInfoBean> drugInfoBeanList) {
        // Only id, selected count, take method, dosage and frequency are copied for each drug. An
        // empty input list becomes the string "[]" after Gson serializes it.
        List<RecommendDrugUploadBean> recommendDrugUploadBeanList = new ArrayList<>();
        for(DrugInfoBean drugInfoBean : drugInfoBeanList) {
            RecommendDrugUploadBean commonRxDetailBean = new RecommendDrugUploadBean();
            commonRxDetailBean.ykqMedicinesId = drugInfoBean.getYkqMedicinesId();
            commonRxDetailBean.medicinesCount = drugInfoBean.getSelectMedicinesNums();
            commonRxDetailBean.medicinesTakeMethodId = drugInfoBean.getMedicinesTakeMethodId();
            commonRxDetailBean.medicinesDosageStatusNubmer = drugInfoBean.getMedicinesDosageStatusNubmer();
            commonRxDetailBean.medicinesFrequencyId = drugInfoBean.getMedicinesFrequencyId();
            recommendDrugUploadBeanList.add(commonRxDetailBean);
        }
        // medicineList holds Gson's JSON text, not a list object. For example, two drugs give one
        // string containing a two-element JSON array.
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("diagnosisId", diagnosisId)
                .addParam("diseasesType", diseasesType)
                .addParam("mobilityFlag",mobilityFlag)
                .addParam("longMedicalFlag", longMedicalFlag)
                .addParam("effecDays", effecDays)
                .addParam("medicineList", new Gson().toJson(recommendDrugUploadBeanList))
                .getParams();
        return ApiClient.createService(ApiService.class).addCommonRx(params);
    }

    /**
     * Same as requestSavePrescription, except that rxId is added under id and the map goes to
     * updateCommonRx, which edits an existing prescription.
     */
    @Override
    public Observable<BaseResponseBean<String>> requestSaveDraft(String rxId, int diagnosisId, int diseasesType, int mobilityFlag,
                                                        int longMedicalFlag, int effecDays, List<DrugInfoBean> drugInfoBeanList) {
        // This conversion matches the one in requestSavePrescription. A change to the uploaded
        // drug fields has to be made in both loops, or the two requests will send different
        // shapes.
        List<RecommendDrugUploadBean> recommendDrugUploadBeanList = new ArrayList<>();
        for(DrugInfoBean drugInfoBean : drugInfoBeanList) {
            RecommendDrugUploadBean commonRxDetailBean = new RecommendDrugUploadBean();
            commonRxDetailBean.ykqMedicinesId = drugInfoBean.getYkqMedicinesId();
            commonRxDetailBean.medicinesCount = drugInfoBean.getSelectMedicinesNums();
            commonRxDetailBean.medicinesTakeMethodId = drugInfoBean.getMedicinesTakeMethodId();
            commonRxDetailBean.medicinesDosageStatusNubmer = drugInfoBean.getMedicinesDosageStatusNubmer();
            commonRxDetailBean.medicinesFrequencyId = drugInfoBean.getMedicinesFrequencyId();
            recommendDrugUploadBeanList.add(commonRxDetailBean);
        }
        // The id entry comes first, followed by the same fields that requestSavePrescription
        // sends.
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("id", rxId)
                .addParam("diagnosisId", diagnosisId)
                .addParam("diseasesType", diseasesType)
                .addParam("mobilityFlag",mobilityFlag)
                .addParam("longMedicalFlag", longMedicalFlag)
                .addParam("effecDays", effecDays)
                .addParam("medicineList", new Gson().toJson(recommendDrugUploadBeanList))
                .getParams();
        return ApiClient.createService(ApiService.class).updateCommonRx(params);
    }

    @Override
    public Observable<BaseResponseBean<SubmitPrescriptionBean>> requestSubmitPrescription(int patientId, String diagnosisDescName, int diagnosisDescId,
                                                                                 int diseasesType, int mobilityFlag, int longMedicalFlag,
                                                                                 int effecDays, int status, int type,
                                                                                 List<DrugInfoBean> drugInfoBeanList) {
        return null;
    }


    /**
     * 提交处方信息
     */
    @Override
    public Observable<BaseResponseBean<SubmitPrescriptionBean>> requestSubmitDraft(String inquiryOrderNo, int patientId, String diagnosisDescName,
                                                                          int diagnosisDescId, int diseasesType, int mobilityFlag,
                                                                          int longMedical, int validity, List<DrugInfoBean> drugInfoBeanList ,String medicineTotalPrice) {
        // Submission uses SubmitRxUploadBean, which has different field names (medicineId, dosage,
        // frequencyId, medicinesUtil) and also carries a display name and the specifications.
        List<SubmitRxUploadBean> submitUploadList = new ArrayList<>();
        for(DrugInfoBean drugInfoBean : drugInfoBeanList) {
            SubmitRxUploadBean submitRxUploadBean = new SubmitRxUploadBean();
            submitRxUploadBean.medicineId = drugInfoBean.getYkqMedicinesId();
            // The name is the brand name, one space, then the common name. For example, "A" and
            // "B" give "A B". A null part appears as the text null, because that is how string
            // concatenation handles it.
            submitRxUploadBean.medicineName = drugInfoBean.getMedicinesName() + " " +drugInfoBean.getMedicinesCommonName();
            submitRxUploadBean.specifications = drugInfoBean.getMedicinesSpecifications();
            submitRxUploadBean.takeMethodId = drugInfoBean.getMedicinesTakeMethodId();
            submitRxUploadBean.dosage = drugInfoBean.getMedicinesDosageStatusNubmer();
            submitRxUploadBean.frequencyId = drugInfoBean.getMedicinesFrequencyId();
            // The selected quantity goes into medicinesUtil, which is where this bean carries the
            // count.
            submitRxUploadBean.medicinesUtil = drugInfoBean.getSelectMedicinesNums();
            submitUploadList.add(submitRxUploadBean);
        }
        // medicineDetailList is added as the list object itself, not as a Gson string as in the
        // save paths. The total price is passed through as text, and doctorId comes from the saved
        // user info.
        RequestBody params = RequestHelper.newBuilder()
                .addParam("inquiryOrderNo", inquiryOrderNo)
                .addParam("patientId", patientId)
                .addParam("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .addParam("diagnosisDescName", diagnosisDescName)
                .addParam("diagnosisDescId", diagnosisDescId)
                .addParam("diseasesType", diseasesType)
                .addParam("mobilityFlag", mobilityFlag)
                .addParam("longMedical", longMedical)
                .addParam("validity", validity)
                .addParam("medicineTotalPrice", medicineTotalPrice)
                .addParam("medicineDetailList", submitUploadList)
                .buildJsonBody();
        return ApiClient.createService(ApiService.class).savePrescription(params);
    }

    /**
     * The patientId argument is sent under groupPurchaseUserId, the same key PatientRepository
     * uses for this lookup.
     */
    @Override
    public Observable<BaseResponseBean<PatientHempBean>> requestPatientHemp(String patientId) {
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("groupPurchaseUserId", patientId)
                .getParams();
        return ApiClient.createService(ApiService.class).getPatientHemp(params);
    }

    /**
     * This is the same call that PatientRepository.requestPatientDetail makes: the patient id
     * paired with the saved doctor id.
     */
    @Override
    public Observable<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String patientId) {
        return ApiClient.createService(ApiService.class).getPatientDetail(patientId, AppPreferences.getInstance().getUserInfo().getId());
    }

    /**
     * 获取用户最后诊断信息
     */
    @Override
    public Observable<BaseResponseBean<MessageLastDiagnosisBean>> requestLastDiagnosis(String userId) {
        // The lookup is limited to the status strings "50" and "70". The list is turned into an
        // Object[] before it goes into the body.
        List<String> statusList = new ArrayList<>();
        statusList.add("50");
        statusList.add("70");
        // userId comes from the caller and doctorId from the saved user info. Both go into one
        // JSON body.
        RequestBody params = RequestHelper.newBuilder()
                .addParam("userId", userId)
                .addParam("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .addParam("statuses", statusList.toArray())
                .buildJsonBody();
        return ApiClient.createService(ApiService.class).getLastDiagnosis(params);
    }
}
