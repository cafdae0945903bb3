/*
 * Loads one prescription's detail and invalidates a prescription by its id, using the repository
 * from createModel as the data source. Each request passes through a response transformer and is
 * subscribed with a LoadingConsumer, which is given the view and a loading message. It is also
 * given an ErrorConsumer for failures. The subscription is added to compositeDisposable, the
 * presenter's shared collection of subscriptions. Both methods do nothing when the view or model
 * is missing.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.RxDetailBean;
import com.normeno.app.note.contract.patient.RxDetailContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.RxDetailRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

public class RxDetailPresenter extends BasePresenter<RxDetailContract.RxDetailView,RxDetailRepository> {
    /**
     * Returns a fresh presenter each time; callers get no shared instance.
     */
    public static RxDetailPresenter create(){
        return new RxDetailPresenter();
    }

    @Override
    protected RxDetailRepository createModel() {
        return RxDetailRepository.create();
    }

    /**
     * Fetches the detail for rxId; on success the bean passed to onSuccess goes straight to
     * showRxDetail, and failures go to ErrorConsumer.
     */
    public void loadRxDetail(String rxId){
        // With no attached view or no model the request is skipped silently, so no subscription is
        // added and the view gets no callback.
        if (view == null||model == null){
            return;
        }
        compositeDisposable.add(
                model.requestRxDetail(rxId)
                        .compose(new ResponseTransformer<>())
                        .subscribe(new LoadingConsumer<RxDetailBean>((BaseView) view, "加载中...") {
                            @Override
                            public void onSuccess(RxDetailBean rxDetailBean) {
                                view.showRxDetail(rxDetailBean);
                            }
                        }, new ErrorConsumer(view) {
                            @Override
                            protected void onErrorMessage(Throwable throwable, String message) {
                                super.onErrorMessage(throwable, message);
                            }
                        })
        );
    }

    /**
     * Asks the server to invalidate rxId; BooleanResponseTransformer reduces the response to a
     * Boolean, and onSuccess calls onRxInvalidated without looking at that value.
     */
    public void cancelRxDetail(String rxId){
        if (view == null||model == null){
            return;
        }
        compositeDisposable.add(
                model.requestInvalidRx(rxId)
                        .compose(new BooleanResponseTransformer<>())
                        .subscribe(new LoadingConsumer<Boolean>(view,"加载中...") {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                view.onRxInvalidated();
                            }
                        }, new ErrorConsumer(view) {
                            // Only delegates to the base ErrorConsumer handling, so errors are
                            // reported exactly as for the detail load.
                            @Override
                            protected void onErrorMessage(Throwable throwable, String message) {
                                super.onErrorMessage(throwable, message);
                            }
                        })
        );
    }
}
