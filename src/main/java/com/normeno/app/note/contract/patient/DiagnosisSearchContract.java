/*
 * Pairs a keyword diagnosis search model, paged by offset and limit, with a view that lists the
 * results and controls refresh and load-more.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 诊断搜索 contract
 */
public interface DiagnosisSearchContract {
    interface DiagnosisSearchService extends IBaseModel {
        Observable<BaseResponseBean<List<SearchDiagnosisBean>>> requestSearchDiagnosis(String keywords, int offset, int limit);
    }

    interface DiagnosisSearchView extends IBaseView {
        void hideRefresh();

        void showLoading();

        /**
         * hasNext tells the view whether another page can follow, next to setLoadMoreEnabled.
         */
        void showDiagnosisResults(List<SearchDiagnosisBean> searchDiagnosisBeanList, boolean hasNext);

        void setLoadMoreEnabled(boolean isEnabled);
    }
}
