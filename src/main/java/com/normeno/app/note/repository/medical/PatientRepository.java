package com.normeno.app.note.repository.medical;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.medication.contract.PatientContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import java.util.List;
import java.util.Map;

import okhttp3.ac;

public class PatientRepository extends BaseRepository implements PatientContract.Model {

    public static PatientRepository create() {
        return new PatientRepository();
    }

    @Override
    public z<BaseResponseBean<List<PatientInfoBean>>> fetchPatients(ac body) {
        return ApiClient.createService(ApiService.class).searchDoctorPatientManager(body);
    }

    @Override
    public z<BaseResponseBean<List<String>>> fetchPatientNames(Map params) {
        return ApiClient.createService(ApiService.class).searchUserLog(params);
    }

    @Override
    public z<BaseResponseBean<String>> fetchPatientTip(Map params) {
        return ApiClient.createService(ApiService.class).clearSearchUserLog(params);
    }
}
