/*
 * Frequent prescriptions. The Model pages them and deletes one by int id. The View shows each page
 * with a refresh flag, loader visibility, an empty state and a page for a chosen row.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.OftenUsePrescriptionListBean;
import com.normeno.app.note.bean.drugs.OftenUseRxBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 常用处方 Contract。
 */
public interface FrequentPrescriptionContract {

    interface Model extends IBaseModel {

        /**
         * Returns a list wrapper, which the View gets as a List of OftenUseRxBean.
         */
        Observable<BaseResponseBean<OftenUsePrescriptionListBean>>
        fetchFrequentPrescriptions(int page, int limit);

        Observable<BaseResponseBean<String>>
        deletePrescription(int id);
    }

    interface View extends IBaseView {
        void showLoading();

        void showFrequentPrescriptions(List<OftenUseRxBean> list, boolean isRefreshing);

        void setLoadingVisible(boolean visible);

        void showPrescriptionPage(int position);

        /**
         * A separate callback for when there are no prescriptions to show.
         */
        void showEmpty();
    }
}
