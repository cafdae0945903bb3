/*
 * Declares loading one prescription's detail and a request to invalidate it, both keyed by the
 * same prescription id string, with a view callback for each outcome.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.RxDetailBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

/**
 * 处方详情 contract
 */
public interface RxDetailContract {
    interface RxDetailService extends IBaseModel {
        Observable<BaseResponseBean<RxDetailBean>> requestRxDetail(String idPrescription);

        Observable<BaseResponseBean<String>> requestInvalidRx(String idPrescription);
    }

    interface RxDetailView extends IBaseView {
        void onRxInvalidated();

        void showRxDetail(RxDetailBean rxDetailBean);
    }
}
