/*
 * Pages through the doctor's fans list by wrapping the page number and size into a parameter map
 * and returning the selectMyFansList Observable without subscribing.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.personal.MyFansListBean;
import com.normeno.app.note.personal.contract.FansContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class FansRepository extends BaseRepository implements FansContract.Model {


    public static FansRepository create() {
        return new FansRepository();
    }

    @Override
    public Observable<BaseResponseBean<MyFansListBean>> fetchFans(int pageNum, int pageSize) {
        // pageNum and pageSize are sent exactly as given, with no range check here, so callers
        // must pass values the endpoint accepts.
        Map<String, Object> params = RequestHelper.newBuilder()
                .put("pageNum", pageNum)
                .put("pageSize", pageSize)
                .buildMap();
        return ApiClient.createService(ApiService.class).selectMyFansList(params);
    }
}
