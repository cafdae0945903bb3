/*
 * Forwards patient searches and the patient search history to ApiService, returning each
 * Observable without subscribing. fetchPatients takes a ready-built request body, whereas the
 * history methods take a raw Map of parameters, so callers must build each payload in the shape
 * its endpoint expects.
 */
package com.normeno.app.note.repository.medical;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.medication.contract.PatientContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class PatientRepository extends BaseRepository implements PatientContract.Model {

    public static PatientRepository create() {
        return new PatientRepository();
    }

    @Override
    public Observable<BaseResponseBean<List<PatientInfoBean>>> fetchPatients(RequestBody body) {
        return ApiClient.createService(ApiService.class).searchDoctorPatientManager(body);
    }

    /**
     * The raw Map is passed through unchanged; its keys are not checked here.
     */
    @Override
    public Observable<BaseResponseBean<List<String>>> fetchSearchHistory(Map params) {
        return ApiClient.createService(ApiService.class).searchUserLog(params);
    }

    @Override
    public Observable<BaseResponseBean<String>> deleteSearchHistory(Map params) {
        return ApiClient.createService(ApiService.class).clearSearchUserLog(params);
    }
}
