/*
 * Backs the medication-guidance screen. It submits a usage recommendation, uploads an image, loads
 * the frequency, dosage and take-method option lists, and fetches patient data. Submitted drug
 * lists are converted from DrugInfoBean into RecommendDrugUploadBean and sent inside a JSON body.
 * Optional text fields are left out when empty. The image upload is a multipart form that carries
 * the saved user token. Identity values come from the caller or from the user info in
 * AppPreferences.
 */
package com.normeno.app.note.repository.patient;

import android.text.TextUtils;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.RecommendDrugUploadBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTempBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.app.note.contract.patient.DrugUsageContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述:   用药指导获取数据
 */
public class PatientRepository extends BaseRepository implements DrugUsageContract.DrugUsageService {
    public static PatientRepository create() {
        return new PatientRepository();
    }

    /**
     * Builds a JSON body with the patient id, the converted drug list and the total price.
     * Recording, diagnosis and symptom fields are added only when non-empty. A null result list
     * throws inside the try block, so it comes back as an error Observable.
     */
    @Override
    public Observable<BaseResponseBean<String>> requestSubmitUsage(String groupPurchaseUserId, String symptom, String diagnosis, String recordPath,
                                                          List<DrugInfoBean> result, String time, String total) {
        try {
            // Each drug keeps only its id, selected count, take method, dosage and frequency.
            // Names, prices and other DrugInfoBean fields are not sent, and an empty input gives
            // an empty recomendMedicines list.
            ArrayList<RecommendDrugUploadBean> medicineList = new ArrayList<>();
            for (DrugInfoBean drugInfoBean : result) {
                RecommendDrugUploadBean uploadBean = new RecommendDrugUploadBean();
                uploadBean.ykqMedicinesId = drugInfoBean.getYkqMedicinesId();
                uploadBean.medicinesCount = drugInfoBean.getSelectMedicinesNums();
                uploadBean.medicinesTakeMethodId = drugInfoBean.getMedicinesTakeMethodId();
                uploadBean.medicinesDosageStatusNubmer = drugInfoBean.getMedicinesDosageStatusNubmer();
                uploadBean.medicinesFrequencyId = drugInfoBean.getMedicinesFrequencyId();
                medicineList.add(uploadBean);
            }

            RequestHelper.Builder builder = RequestHelper.newBuilder();
            builder.addParam("groupPurchaseUserId", groupPurchaseUserId)
                    .addParam("recomendMedicines", medicineList);
            // recordPath controls both the path and voiceTime. A time supplied without a recording
            // is dropped.
            if (!TextUtils.isEmpty(recordPath)) {
                builder.addParam("diagnosisRideoPath", recordPath);
                builder.addParam("voiceTime", time);
            }
            // TextUtils.isEmpty treats null and an empty string alike, so either one omits the key
            // entirely.
            if (!TextUtils.isEmpty(diagnosis)) {
                builder.addParam("diagnosis", diagnosis);
            }
            if (!TextUtils.isEmpty(symptom)) {
                builder.addParam("symptom", symptom);
            }
            // The total price is added with no emptiness check, unlike the optional fields above.
            builder.addParam("orderTotalPrice", total);
            return ApiClient.createService(ApiService.class).submitDrugUsage(builder.buildJsonBody());
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return Observable.error(ignored);
        }
    }

    @Override
    public Observable<BaseResponseBean<String>> requestUploadImage(File file, String symptom) {
        // The form has four parts: a fixed index value of "35", the symptom argument as fileName,
        // the saved user token, and the file itself named by file.getName().
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("index", "35");
        builder.addFormDataPart("fileName", symptom);
        builder.addFormDataPart("token", AppPreferences.getInstance().getUserInfo().getToken());
        // The file part is typed multipart/form-data instead of a type taken from the file. file
        // must be non-null because getName is called on it directly.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        MultipartBody filePart = builder.build();
        return ApiClient.createService(ApiService.class).uploadFile(filePart);
    }

    /**
     * The three option lookups below take no arguments and return the same DrugTakeUsageTempBean
     * type. They differ only in the endpoint.
     */
    @Override
    public Observable<BaseResponseBean<DrugTakeUsageTempBean>> requestFrequencyData() {
        return ApiClient.createService(ApiService.class).getMedicinesFrequencyData();
    }

    @Override
    public Observable<BaseResponseBean<DrugTakeUsageTempBean>> requestDosageData() {
        return ApiClient.createService(ApiService.class).getMedicinesDosageData();
    }

    @Override
    public Observable<BaseResponseBean<DrugTakeUsageTempBean>> requestTakeMethodData() {
        return ApiClient.createService(ApiService.class).getMedicinesTakeMethodData();
    }

    /**
     * groupPurchaseUserId is the only field sent.
     */
    @Override
    public Observable<BaseResponseBean<PatientHempBean>> requestPatientHemp(String groupPurchaseUserId) {
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("groupPurchaseUserId", groupPurchaseUserId)
                .getParams();
        return ApiClient.createService(ApiService.class).getPatientHemp(params);
    }

    /**
     * patientId and the saved doctor id are passed as two separate arguments to getPatientDetail,
     * not as a map.
     */
    @Override
    public Observable<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String patientId) {
        return ApiClient.createService(ApiService.class).getPatientDetail(patientId, AppPreferences.getInstance().getUserInfo().getId());
    }
}
