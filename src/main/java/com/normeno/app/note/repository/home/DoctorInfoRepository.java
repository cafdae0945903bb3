/*
 * Supplies the doctor-information model by passing the caller's parameter map to the getDoctorInfo
 * endpoint and returning the resulting Observable without subscribing to it. It holds no state, so
 * any instance returned by create behaves the same.
 */
package com.normeno.app.note.repository.home;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.contract.home.DoctorContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述:   医生信息数据
 */
public class DoctorInfoRepository extends BaseRepository implements DoctorContract.Model {

    public static DoctorInfoRepository create() {
        return new DoctorInfoRepository();
    }

    /**
     * The raw Map is forwarded unchanged, so its keys and values must already be in the form
     * getDoctorInfo expects.
     */
    @Override
    public Observable<BaseResponseBean<DoctorBean>> fetchDoctor(Map params) {
        return ApiClient.createService(ApiService.class).getDoctorInfo(params);
    }
}
