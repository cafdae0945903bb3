/*
 * Loads the current doctor's patient list by wrapping the doctor id from stored user info in a
 * request body and passing it to the API service's patient list call. Unlike the other list
 * requests here, no paging values are sent.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.PatientItemBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.PatientListContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 描述:患者列表仓库
 */
public class PatientListRepository extends BaseRepository implements PatientListContract.PatientListService{

    /**
     * Each call builds a new repository; it holds no fields, so instances are interchangeable.
     */
    public static PatientListRepository create() {
        return new PatientListRepository();
    }

    @Override
    public Observable<BaseResponseBean<List<PatientItemBean>>> requestPatientList() {
        RequestBody bodyToken = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .toRequestBody();
        return ApiClient.createService(ApiService.class).selectDoctorPatientManagerList(bodyToken);
    }

}
