/*
 * Works with two diagnosis endpoints for one diagnosis id. One loads the order details through a
 * JSON body; the other sends the id with the doctor token from stored user info, as a parameter
 * map, to the API service's deleteDiagnosis call. Both send the same int id under the key
 * diagnosisId.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.RecommendDrugOrderDetailBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.RecommendDrugOrderContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class RecommendDrugRepository extends BaseRepository implements RecommendDrugOrderContract.RecommendDrugOrderService {

    public static RecommendDrugRepository create(){
        return new RecommendDrugRepository();
    }

    /**
     * 推方订单详情
     */
    @Override
    public Observable<BaseResponseBean<RecommendDrugOrderDetailBean>> requestRecommendOrder(int id) {
        RequestBody body = RequestHelper.newBuilder()
                .put("diagnosisId", id)
                .toRequestBody();
        return ApiClient.createService(ApiService.class).selectDiagnosisOrderDetail(body);
    }

    /**
     * 删除诊断处方
     */
    @Override
    public Observable<BaseResponseBean<String>> requestRecommendOrderShare(int id) {
        // The token is read from stored user info when the map is built and travels beside the id;
        // the response carries a plain string.
        Map<String,Object> head = RequestHelper.newBuilder()
                .put("diagnosisId", id)
                .put("token", AppPreferences.getInstance().getUserInfo().getToken())
                .toMap();
        return ApiClient.createService(ApiService.class).deleteDiagnosis(head);
    }

}
