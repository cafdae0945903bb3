/*
 * Fetches a prescription's details and invalidates a prescription; both are keyed by the signed-in
 * doctor's id and the given prescription id. The details request sends the pair as a parameter map
 * and the invalidation sends it as a JSON body. Each method returns the service Observable without
 * subscribing.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.RxDetailBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.RxDetailContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 描述:处方订单详情
 */
public class RxDetailRepository extends BaseRepository implements RxDetailContract.RxDetailService {
    public static RxDetailRepository create() {
        return new RxDetailRepository();
    }

    @Override
    public Observable<BaseResponseBean<RxDetailBean>> requestRxDetail(String rxId) {
        // Map form holding doctorId and prescriptionId=rxId; the doctor id is read from
        // AppPreferences on every call.
        Map<String,Object> head = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("prescriptionId", rxId)
                .toMap();
        return ApiClient.createService(ApiService.class).getRxDetail(head);
    }

    @Override
    public Observable<BaseResponseBean<String>> requestInvalidRx(String rxId) {
        // Same two keys as requestRxDetail, but serialized to JSON, where Gson drops a null rxId.
        RequestBody body = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("prescriptionId", rxId)
                .toRequestBody();
        return ApiClient.createService(ApiService.class).invalidPrescription(body);
    }
}
