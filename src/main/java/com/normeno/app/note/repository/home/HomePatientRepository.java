/*
 * Fetches the home consultation patient list by passing a caller-built parameter map to
 * getHomePatientList and returning the response Observable. The class keeps no state between
 * calls.
 */
package com.normeno.app.note.repository.home;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.home.HomePatientListBean;
import com.normeno.app.note.contract.home.HomePatientContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述:   首页问诊获取数据
 */
public class HomePatientRepository extends BaseRepository implements HomePatientContract.Model {
    public static HomePatientRepository create() {
        return new HomePatientRepository();
    }

    /**
     * Paging or filter keys, if the endpoint needs any, must already be in params, because nothing
     * is added here.
     */
    @Override
    public Observable<BaseResponseBean<HomePatientListBean>> fetchPatientList(Map params) {
        return ApiClient.createService(ApiService.class).getHomePatientList(params);
    }
}
