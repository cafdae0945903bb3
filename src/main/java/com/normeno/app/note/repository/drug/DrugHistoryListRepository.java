/*
 * Fetches one page of the user's drug history: the page number and size go into a parameter map,
 * which is passed to the API service, and its Observable is returned without being subscribed.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryListBean;
import com.normeno.app.note.contract.drug.DrugHistoryListContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述:   获取常用的药品列表数据
 */
public class DrugHistoryListRepository extends BaseRepository implements DrugHistoryListContract.Model {

    public static DrugHistoryListRepository create() {
        return new DrugHistoryListRepository();
    }

    /**
     * 获取常用药品列表
     */
    @Override
    public Observable<BaseResponseBean<UserDrugsHistoryListBean>> fetchDrugHistory(int pageNum, int pageSize) {
        // Example: fetchDrugHistory(1, 20) sends pageNum=1 and pageSize=20; the map form is the
        // one RequestHelper documents for @QueryMap or @FieldMap.
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("pageNum", pageNum)
                .addParam("pageSize", pageSize)
                .getParams();
        return ApiClient.createService(ApiService.class).getUserDrugsHistory(params);
    }
}
