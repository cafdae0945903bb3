package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.RecommendDrugOrderDetailBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

/**
 * 推荐药品 order contract
 */
public interface RecommendDrugOrderContract {
    interface RecommendDrugOrderService extends IBaseModel {
        z<BaseResponseBean<RecommendDrugOrderDetailBean>> requestRecommendOrder(int orderId);

        z<BaseResponseBean<String>> requestRecommendOrderShare(int medicineRecommendId);
    }

    interface RecommendDrugOrderView extends IBaseView {
        void hideRefresh();

        void showLoading();

        void showRecommendOrder(RecommendDrugOrderDetailBean recommendDrugOrderDetailBean);
    }
}
