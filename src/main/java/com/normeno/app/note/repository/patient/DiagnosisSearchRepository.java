/*
 * Builds a keyword search for diagnoses: the search text and paging values go into a parameter
 * map, which is handed to the API service's diagnosis search call, and the resulting Observable is
 * returned to the caller without being subscribed here.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.DiagnosisSearchContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 描述:检索诊断
 */
public class DiagnosisSearchRepository extends BaseRepository implements DiagnosisSearchContract.DiagnosisSearchService  {

    /**
     * Returns a fresh instance on every call; nothing is cached or shared between instances.
     */
    public static DiagnosisSearchRepository create() {
        return new DiagnosisSearchRepository();
    }

    @Override
    public Observable<BaseResponseBean<List<SearchDiagnosisBean>>> requestSearchDiagnosis(String keyWord, int pageNum, int pageSize) {
        Map<String,Object> head = RequestHelper.newBuilder()
                .put("keyword", keyWord)
                .put("pageNo", pageNum)
                .put("pageSize", pageSize)
                .toMap();
        return ApiClient.createService(ApiService.class).searchDiagnosisDesc(head);
    }
}
