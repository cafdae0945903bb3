/*
 * Pages through frequently used prescriptions from OftenUsePrescriptionRepository and lets the
 * view delete one. loadPrescriptions requests pageNum with pageSize, merges each page into
 * prescriptions and passes the whole list to the view. A refresh resets the page counter and the
 * list only when its response comes back. deleteOftenUse sends an id to the repository and, on
 * success, reports back the list position the caller supplied.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.bean.drugs.OftenUsePrescriptionListBean;
import com.normeno.app.note.bean.drugs.OftenUseRxBean;
import com.normeno.app.note.contract.drug.FrequentPrescriptionContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.drug.OftenUsePrescriptionRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class OftenUsePrescriptionPresenter extends BasePresenter<FrequentPrescriptionContract.View, FrequentPrescriptionContract.Model> {
    /**
     * pageSize is 20 here. pageNum holds the next page for a load-more and advances after every
     * successful response.
     */
    private int pageNum = 1, pageSize = 20;

    /**
     * Collects all pages since the last refresh. The same instance is handed to
     * showFrequentPrescriptions on every call, so later changes here reach the view's reference
     * too.
     */
    List<OftenUseRxBean> prescriptions = new ArrayList<>();

    public static OftenUsePrescriptionPresenter create() {
        return new OftenUsePrescriptionPresenter();
    }

    @Override
    protected OftenUsePrescriptionRepository getModel() {
        return OftenUsePrescriptionRepository.create();
    }

    public void loadPrescriptions(final boolean refresh) {
        if (view == null || model == null) return;
        compositeDisposable.add(model.fetchFrequentPrescriptions(refresh ? 1 : pageNum, pageSize).compose(new ResponseTransformer<OftenUsePrescriptionListBean>())
                .subscribe(new LoadingConsumer<OftenUsePrescriptionListBean>(view, false) {

                    @Override
                    public void onSuccess(OftenUsePrescriptionListBean bean) {
                        if (refresh) {
                            pageNum = 1;
                            prescriptions.clear();
                        }
                        // A null bean, a null list and an empty list all take this branch. On a
                        // refresh the view gets showLoading, and on a load-more it gets showEmpty.
                        if (bean == null || bean.list == null || bean.list.isEmpty()) {
                            if (refresh) {
                                view.showLoading();
                            } else {
                                view.showEmpty();
                            }
                        } else {
                            // The server's hasNextPage flag decides the state here, not the page
                            // size. false calls showEmpty and true calls setLoadingVisible(true).
                            if (!bean.hasNextPage) {
                                view.showEmpty();
                            } else {
                                view.setLoadingVisible(true);
                            }
                            prescriptions.addAll(bean.list);
                        }
                        // This advances even when the page had no rows, so the next load-more asks
                        // for the following page either way.
                        pageNum += 1;
                        view.showFrequentPrescriptions(prescriptions, refresh);
                    }
                }, new ErrorConsumer(view) {

                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                    }
                }));
    }

    /**
     * Only id goes to the server. position is captured by the callback and handed to
     * showPrescriptionPage on success, and the prescriptions list is not changed here.
     */
    public void deleteOftenUse(final int position, int id) {
        if (view == null || model == null) return;
        // onSuccess does not look at the Boolean value it receives; any successful response
        // triggers showPrescriptionPage.
        compositeDisposable.add(model.deletePrescription(id).compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>(view, false) {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        view.showPrescriptionPage(position);
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                    }
                }));
    }
}
