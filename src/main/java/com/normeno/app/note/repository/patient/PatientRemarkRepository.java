/*
 * Model for the remark-name screen: passes the caller's request body straight to the
 * patient-manager update endpoint and returns its Observable. The service comes from ApiClient on
 * each call, which reuses Retrofit while the base URL stays the same.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.PatientRemarkContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 描述:保存患者备注名仓库
 */
public class PatientRemarkRepository extends BaseRepository implements PatientRemarkContract.PatientRemarkService{

    public static PatientRemarkRepository create() {
        return new PatientRemarkRepository();
    }

    @Override
    public Observable<BaseResponseBean<String>> requestSaveRemark(RequestBody body) {
        return ApiClient.createService(ApiService.class).updateDoctorPatientManager(body);
    }

}
