/*
 * Declares paged loading of a patient's drug-taking history by offset and limit, and a view that
 * shows each page with a has-next-page flag, toggles load-more and shows an empty state.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.TakeDrugHistoryBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 用药历史 contract
 */
public interface TakeDrugHistoryContract {
    interface TakeDrugHistoryService extends IBaseModel {
        Observable<BaseResponseBean<List<TakeDrugHistoryBean>>> requestTakeDrugHistory(String patientId, int offset, int limit);
    }

    interface TakeDrugHistoryView extends IBaseView {
        void showLoading();

        void showTakeDrugHistory(List<TakeDrugHistoryBean> takeDrugHistoryBeanList, boolean hasNextPage);

        void setLoadMoreEnabled(boolean isEnabled);

        void showEmpty();
    }
}
