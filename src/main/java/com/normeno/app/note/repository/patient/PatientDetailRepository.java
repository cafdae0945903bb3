/*
 * Fetches one patient's details and that patient's visit records for the current doctor. Both
 * methods build the same JSON body from the patient's userId and the doctor id held in stored user
 * info, then hand it to different API service calls. They share no state, so they can be called in
 * any order.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientDetailMedicalRecordBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.PatientDetailContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class PatientDetailRepository extends BaseRepository implements PatientDetailContract.PatientDetailService {
    public static PatientDetailRepository create() {
        return new PatientDetailRepository();
    }

    @Override
    public Observable<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String userId) {
        // The doctor id is read from stored user info each time the body is built, so it follows
        // whatever user is stored at the moment of the call.
        RequestBody body = RequestHelper.newBuilder()
                .put("userId", userId)
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .toRequestBody();
        return ApiClient.createService(ApiService.class).viewDoctorPatientManager(body);
    }

    @Override
    public Observable<BaseResponseBean<List<PatientDetailMedicalRecordBean>>> requestMedicalRecords(String userId) {
        // Same body as requestPatientDetail; only the endpoint differs.
        RequestBody body = RequestHelper.newBuilder()
                .put("userId", userId)
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .toRequestBody();
        return ApiClient.createService(ApiService.class).selectPhysicianVisitsList(body);
    }
}
