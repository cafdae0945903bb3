/*
 * Serves the doctor-detail model with the same getDoctorInfo call that DoctorInfoRepository makes,
 * passing the caller's map through and returning the Observable without subscribing to it. It
 * keeps no state of its own.
 */
package com.normeno.app.note.repository.home;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.contract.home.DoctorDetailContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述:   医生详情数据
 */
public class DoctorProfileRepository extends BaseRepository implements DoctorDetailContract.Model {

    public static DoctorProfileRepository create() {
        return new DoctorProfileRepository();
    }

    /**
     * Nothing is added to or checked in params, so the caller sets every request field.
     */
    @Override
    public Observable<BaseResponseBean<DoctorBean>> fetchDoctor(Map params) {
        return ApiClient.createService(ApiService.class).getDoctorInfo(params);
    }
}
