/*
 * A Model that fetches one prescription's detail by a String tag, and a View that shows it.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.PrescriptionDetailBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

/**
 * 处方详情 Contract。
 */
public interface PrescriptionDetailContract {

    interface Model extends IBaseModel {
        /**
         * Unlike the drug contracts, the key here is a String.
         */
        Observable<BaseResponseBean<PrescriptionDetailBean>>
        fetchPrescriptionDetail(String tag);
    }

    interface View extends IBaseView {
        void showPrescriptionDetail(PrescriptionDetailBean detail);
    }
}
