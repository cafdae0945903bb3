/*
 * Pages through the doctor's recommendation list, turning a screen-level type into the status
 * value sent to selectDoctorMedicineList.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.personal.MyRecommendListBean;
import com.normeno.app.note.personal.contract.RecommendContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class RecommendRepository extends BaseRepository implements RecommendContract.Model {
    
    public static RecommendRepository create() {
        return new RecommendRepository();
    }

    @Override
    public Observable<BaseResponseBean<MyRecommendListBean>> fetchRecommendations(int type, int pageNum, int pageSize) {
        // Only type 0 maps to status 3; every other type, including 1 or negatives, maps to 2, so
        // for example fetchRecommendations(0, 1, 20) sends {status: 3, pageNum: 1, pageSize: 20}.
        Map<String, Object> params = RequestHelper.newBuilder()
                .put("status", type == 0 ? 3 : 2)
                .put("pageNum", pageNum)
                .put("pageSize", pageSize)
                .buildMap();
        return ApiClient.createService(ApiService.class).selectDoctorMedicineList(params);
    }
}
