/*
 * Requests a page of the drugs a doctor has recommended to one patient. The doctor token from
 * stored user info and the patient's userId are set on a holder object, which is nested under the
 * key t in the JSON body beside the paging values, and the body goes to the API service's
 * recommendation call.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.RecommendDrugHistoryBean;
import com.normeno.app.note.bean.patient.RecommendDrugHistoryTempBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.RecommendDrugHistoryContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 描述:推荐药历史
 */
public class RecommendDrugHistoryRepository extends BaseRepository implements RecommendDrugHistoryContract.RecommendDrugHistoryService {
    public static RecommendDrugHistoryRepository create() {
        return new RecommendDrugHistoryRepository();
    }

    @Override
    public Observable<BaseResponseBean<RecommendDrugHistoryBean>> requestRecommendDrugHistory(String userId, int pageNum, int pageSize) {
        RecommendDrugHistoryTempBean t = new RecommendDrugHistoryTempBean();
        // The token, not the doctor id, identifies the doctor here; it is read from stored user
        // info at call time.
        t.setDoctorToken(AppPreferences.getInstance().getUserInfo().getToken());
        t.setUserId(userId);
        RequestBody body = RequestHelper.newBuilder()
                .put("t",t)
                .put("pageNo", pageNum)
                .put("pageSize", pageSize)
                .toRequestBody();
        return ApiClient.createService(ApiService.class).getRecommendMedicinesWithDoctor(body);
    }
}
