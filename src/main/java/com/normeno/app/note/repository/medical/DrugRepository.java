/*
 * Serves the medication screens' drug data by turning each contract call into one ApiService
 * request and returning its Observable without subscribing, so subscription and threading are left
 * to the caller. Some methods pass the caller's parameter map through unchanged, while
 * fetchDrugNames, addCommonDrug and fetchTakeMethod build their own maps through RequestHelper. No
 * state is kept between calls, and each method asks ApiClient.createService for the service again.
 */
package com.normeno.app.note.repository.medical;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.medication.contract.DrugContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 描述: 药品仓库
 */

public class DrugRepository extends BaseRepository implements DrugContract.Model {

    /**
     * Static factory; the class holds no fields, so every instance behaves the same.
     */
    public static DrugRepository create() {
        return new DrugRepository();
    }

    @Override
    public Observable<BaseResponseBean<List<DrugInfoBean>>> fetchDrugList(Map<String, Object> params) {
        return ApiClient.createService(ApiService.class).listAllMedicine(params);
    }

    @Override
    public Observable<BaseResponseBean<List<String>>> fetchDrugNames(String drugName) {
        // The token is read from the stored user info on each call, so a user must already be
        // saved in AppPreferences; a null user info here would throw NullPointerException before
        // any request is built.
        Map<String, Object> requestBody = RequestHelper.newBuilder()
                .put("token", AppPreferences.getInstance().getUserInfo().getToken())
                .put("searchName", drugName)
                .buildMap();
        return ApiClient.createService(ApiService.class).selectDoctorAuditMedicinesNameList(requestBody);
    }

    @Override
    public Observable<BaseResponseBean<List<String>>> fetchSearchHistory(Map params) {
        return ApiClient.createService(ApiService.class).getLastSearchList(params);
    }

    @Override
    public Observable<BaseResponseBean<String>> deleteSearchHistory(Map params) {
        return ApiClient.createService(ApiService.class).delSearchMedicines(params);
    }

    @Override
    public Observable<BaseResponseBean<String>> addCommonDrug(int drugId) {
        Map<String, Object> params = RequestHelper.newBuilder().put("ykqMedicinesId", drugId).buildMap();
        return ApiClient.createService(ApiService.class).addCommonMedicine(params);
    }

    @Override
    public Observable<BaseResponseBean<DrugTakeMethodBean>> fetchTakeMethod() {
        Map<String, Object> params = RequestHelper.newBuilder().buildMap();
        return ApiClient.createService(ApiService.class).getDrugTakeMethods(params);
    }
}
