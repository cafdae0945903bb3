/*
 * Uploads medical record images and saves a medical record for the signed-in doctor. Images become
 * multipart form parts that go to the upload endpoint with the current user's id. The record is
 * sent as a JSON body holding the doctor id and the bean's fields. Both methods read the user from
 * AppPreferences at call time and return the service Observable without subscribing.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.MedicalRecordUploadContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述: 病历上传仓库
 */
public class MedicalRecordUploadRepository extends BaseRepository implements MedicalRecordUploadContract.MedicalRecordUploadService {

    public static MedicalRecordUploadRepository create() {
        return new MedicalRecordUploadRepository();
    }

    @Override
    public Observable<BaseResponseBean<List<String>>> requestUploadImages(List<File> images) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every file gets its own part under the same field name, with the file name as the part's
        // filename; with an empty list there are no parts, and OkHttp's multipart builder throws
        // IllegalStateException on build.
        for (int i = 0; i < images.size(); i++) {

            // The file's contents are read when the request is written, not here, so the file must
            // still exist at that point.
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpg"), images.get(i));

            String paramStringName = "medicalRecordsPhoto";

            builder.addFormDataPart(paramStringName, images.get(i).getName(), imageBody);
        }

        // The body is built only to pull out its parts; the service receives the parts list, not
        // the body.
        List<MultipartBody.Part> parts = builder.build().parts();

        return ApiClient.createService(ApiService.class).uploadMedicalRecordsPhotos(parts, Integer.valueOf(AppPreferences.getInstance().getUserInfo().getId()));

    }


    /**
     * 保存病历
     */
    @Override
    public Observable<BaseResponseBean<String>> requestSaveMedicalRecord(MedicalRecordBean bean) {
        // Gson omits bean fields that are null, so an unset field is missing from the JSON rather
        // than sent as null.
        RequestBody body = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("recordNo", bean.recordNo)//病历编号
                .put("ykqOrderNumber", bean.ykqOrderNumber)//预约单号
                .put("doctorAdviceSummary", bean.doctorAdviceSummary)//日常医嘱
                .put("pastMedicalHistory", bean.pastMedicalHistory)//既往史
                .put("historyDrugAllergy", bean.historyDrugAllergy)//过敏史药品用途
                .put("hpi", bean.hpi)//现病史
                .put("chiefComplaint", bean.chiefComplaint)//主诉
                .put("userId", bean.userId)//患者id
                .put("photoUrl", bean.photoUrl)//病历图片
                .put("diagnosisCode", bean.diagnosisCode)//诊断码
                .toRequestBody();
        return ApiClient.createService(ApiService.class).updateMedicalRecords(body);
    }
}
