/*
 * Fetches the current doctor's counters and profile from ApiService, each as an Observable
 * returned without subscribing. The follow and recommendation counts both send the signed-in
 * doctor's id read from AppPreferences, so a user must already be stored there; the fans count
 * sends an empty parameter map and the profile call forwards whatever map the caller supplies.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.bean.personal.MyFansCountBean;
import com.normeno.app.note.personal.contract.FansCountContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class DoctorRepository extends BaseRepository implements FansCountContract.Model {

    public static DoctorRepository create() {
        return new DoctorRepository();
    }

    @Override
    public Observable<BaseResponseBean<Integer>> fetchFollowCount() {
        // Unlike fetchRecommendCount, this endpoint takes the doctor id as an encoded request body
        // built by buildBody rather than as a parameter map, so the two calls cannot share one
        // builder result.
        RequestBody requestBody = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .buildBody();
        return ApiClient.createService(ApiService.class).selectDoctorPatientManagerListCount(requestBody);
    }

    @Override
    public Observable<BaseResponseBean<MyFansCountBean>> fetchFansCount() {
        Map<String, Object> params = RequestHelper.newBuilder().buildMap();
        return ApiClient.createService(ApiService.class).selectMyFansCount(params);
    }

    @Override
    public Observable<BaseResponseBean<Integer>> fetchRecommendCount() {
        Map<String, Object> requestBody = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .buildMap();
        return ApiClient.createService(ApiService.class).getIntegralStayCount(requestBody);
    }

    @Override
    public Observable<BaseResponseBean<DoctorBean>> fetchDoctorInfo(Map params) {
        return ApiClient.createService(ApiService.class).getDoctorInfo(params);
    }
}
