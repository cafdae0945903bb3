/*
 * Serves home-screen data: doctor status, online-status changes, the notice and the diagnosis
 * list. Three methods build a parameter map with RequestHelper, and fetchDiagnosisList takes a
 * ready map from the caller. Each then returns the matching ApiService Observable without
 * subscribing. fetchNotice reads the doctor id from the user info saved in AppPreferences, while
 * the other methods take their ids from the caller.
 */
package com.normeno.app.note.repository.home;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.home.HomeDoctorStatusBean;
import com.normeno.app.note.bean.home.HomeNoticeBean;
import com.normeno.app.note.contract.home.HomeContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.message.HomeDiagnosisListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 描述:   首页业务相关数据
 */
public class HomeRepository extends BaseRepository implements HomeContract.Model {

    public static HomeRepository create() {
        return new HomeRepository();
    }

    @Override
    public Observable<BaseResponseBean<HomeDoctorStatusBean>> fetchDoctorStatus(String doctorId) {
        // The status lookup sends doctorId as its only parameter.
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("doctorId", doctorId)
                .getParams();
        return ApiClient.createService(ApiService.class).getDoctorStatus(params);
    }

    /**
     * onlineStatus is 0 only when action is exactly 1. Any other value, such as 0 or 2, sends 1.
     */
    @Override
    public Observable<BaseResponseBean<String>> submitHomeAction(int action, String doctorId) {
        // the requested online status is the opposite of the current one
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("doctorId", doctorId)
                .addParam("onlineStatus", action == 1 ? 0 : 1)
                .getParams();
        return ApiClient.createService(ApiService.class).updateDoctorOnlineStatus(params);
    }

    @Override
    public Observable<BaseResponseBean<HomeNoticeBean>> fetchNotice() {
        // Unlike fetchDoctorStatus, the doctor id comes from the saved user info instead of a
        // parameter.
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .getParams();
        return ApiClient.createService(ApiService.class).getHomeNotice(params);
    }

    /**
     * The caller's map is sent as is, with no keys added here.
     */
    @Override
    public Observable<BaseResponseBean<List<HomeDiagnosisListBean>>> fetchDiagnosisList(Map<String, Object> params) {
        return ApiClient.createService(ApiService.class).getHomeDiagnosisList(params);
    }
}
