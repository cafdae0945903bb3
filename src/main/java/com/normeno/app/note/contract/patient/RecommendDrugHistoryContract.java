/*
 * Declares paged loading of a patient's recommended-drug history by page and limit, and a view
 * that shows each page with a has-more flag, toggles load-more, ends refresh and shows an empty
 * state.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.RecommendDrugHistoryBean;
import com.normeno.app.note.bean.patient.RecommendDrugItemBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 推荐用药历史 contract
 */
public interface RecommendDrugHistoryContract {
    interface RecommendDrugHistoryService extends IBaseModel {
        /**
         * Takes page rather than the offset that the other paged contracts here take.
         */
        Observable<BaseResponseBean<RecommendDrugHistoryBean>> requestRecommendDrugHistory(String patientId, int page, int limit);
    }

    interface RecommendDrugHistoryView extends IBaseView {
        void hideRefresh();

        void showLoading();

        void showRecommendDrugs(List<RecommendDrugItemBean> recommendDrugItemBeans, boolean hasMore);

        void setLoadMoreEnabled(boolean isEnabled);

        void showEmpty();
    }
}
