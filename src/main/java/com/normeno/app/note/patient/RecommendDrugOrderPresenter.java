/*
 * Loads a recommended-drug order by id and sends a confirmation request for it, reporting each
 * result to the order view. Both methods check that view and model are set and subscribe a
 * LoadingConsumer and an ErrorConsumer. Each keeps its subscription in compositeDisposable. On
 * failure each calls showLoading after the inherited error handling.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.RecommendDrugOrderDetailBean;
import com.normeno.app.note.contract.patient.RecommendDrugOrderContract.RecommendDrugOrderService;
import com.normeno.app.note.contract.patient.RecommendDrugOrderContract.RecommendDrugOrderView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.RecommendDrugRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

public class RecommendDrugOrderPresenter extends BasePresenter<RecommendDrugOrderView, RecommendDrugOrderService> {
    public static RecommendDrugOrderPresenter newInstance() {
        return new RecommendDrugOrderPresenter();
    }

    @Override
    protected RecommendDrugRepository createModel() {
        return RecommendDrugRepository.create();
    }


    /**
     * The order detail reaches showRecommendOrder exactly as returned, with no null or content
     * checks in this presenter.
     */
    public void loadRecommendDrugOrder(int orderId) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestRecommendOrder(orderId).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<RecommendDrugOrderDetailBean>(view, "加载中") {
                        @Override
                        public void onSuccess(RecommendDrugOrderDetailBean orderDetail) {
                            view.showRecommendOrder(orderDetail);
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.showLoading();
                        }
                    }));
        }
    }

    /**
     * The confirmation goes through requestRecommendOrderShare and BooleanResponseTransformer. The
     * Boolean passed to onSuccess is never inspected, so the view's onDeleteSuccess runs for any
     * value that reaches it.
     */
    public void confirmRecommendDrugOrder(int orderId) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestRecommendOrderShare(orderId).compose(new BooleanResponseTransformer<>())
                    .subscribe(new LoadingConsumer<Boolean>(view, "加载中") {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            view.onDeleteSuccess();
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.showLoading();
                        }
                    }));
        }
    }


}
