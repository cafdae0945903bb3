/*
 * Loads a medication record detail for one order. The request combines the caller's ykqOrderNumber
 * with the doctor id read from the user info saved in AppPreferences. Unlike the map-based
 * repositories, these fields go out as a JSON request body built by RequestHelper.buildJsonBody.
 * The resulting Observable is returned without subscribing.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.contract.patient.MedicalRecordContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 描述:   药历详情数据
 */
public class MedicalRecordRepository extends BaseRepository implements MedicalRecordContract.MedicalRecordDetailService {

    public static MedicalRecordRepository create() {
        return new MedicalRecordRepository();
    }

    /**
     * Both fields go into one JSON body. Saved user info must exist before this call, because
     * getUserInfo().getId() runs while the request is being built.
     */
    @Override
    public Observable<BaseResponseBean<MedicalRecordBean>> requestMedicalRecord(String ykqOrderNumber) {
        RequestBody params = RequestHelper.newBuilder()
                .addParam("ykqOrderNumber", ykqOrderNumber)
                .addParam("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .buildJsonBody();
        return ApiClient.createService(ApiService.class).getMedicalRecord(params);
    }
}
