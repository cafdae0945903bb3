/*
 * Declares a lookup of one recommended-drug order by int id and a share request by its
 * recommendation id, with view callbacks for the order, loading and a delete-success event.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.RecommendDrugOrderDetailBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

/**
 * 推荐药品 order contract
 */
public interface RecommendDrugOrderContract {
    interface RecommendDrugOrderService extends IBaseModel {
        Observable<BaseResponseBean<RecommendDrugOrderDetailBean>> requestRecommendOrder(int orderId);

        /**
         * Takes a recommendation id, not the order id used by requestRecommendOrder.
         */
        Observable<BaseResponseBean<String>> requestRecommendOrderShare(int medicineRecommendId);
    }

    interface RecommendDrugOrderView extends IBaseView {
        void onDeleteSuccess();

        void showLoading();

        void showRecommendOrder(RecommendDrugOrderDetailBean recommendDrugOrderDetailBean);
    }
}
