/*
 * Pages through order records for one patient. The patient id and the doctor id from stored user
 * info are set on a holder object, which goes under the key t in a JSON body with the paging
 * values, and the body is sent to the API service's order list call.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.TakeDrugHistoryBean;
import com.normeno.app.note.bean.patient.TakeDrugHistoryTempBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.TakeDrugHistoryContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 描述:代购药品
 */
public class TakeDrugHistoryRepository extends BaseRepository implements TakeDrugHistoryContract.TakeDrugHistoryService {

    public static TakeDrugHistoryRepository create() {
        return new TakeDrugHistoryRepository();
    }

    @Override
    public Observable<BaseResponseBean<List<TakeDrugHistoryBean>>> requestTakeDrugHistory(String userId, int pageNum, int pageSize) {
        // Any exception while building the request, such as from reading stored user info, is
        // caught and returned as Observable.error, so callers receive it through onError instead
        // of as a thrown exception.
        try {
            TakeDrugHistoryTempBean t = new TakeDrugHistoryTempBean();
            t.setGroupPurchaseUserId(userId);
            t.setDiagnosisDoctorId(AppPreferences.getInstance().getUserInfo().getId());
            RequestBody body = RequestHelper.newBuilder()
                    .put("t",t)
                    .put("pageNo", pageNum)
                    .put("pageSize", pageSize)
                    .toRequestBody();
            return ApiClient.createService(ApiService.class).selectTakeOrderList(body);
        }catch (Exception e){
            e.printStackTrace();
            return Observable.error(e);
        }
    }
}
