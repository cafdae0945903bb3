/*
 * Drives a drug screen through a DrugRepository model: drug lists, drug name search, search
 * history, marking a drug as common and loading take-method options. Every public method first
 * returns if the inherited view or model is null. It then subscribes to one repository call,
 * routes success to one view method and failures to an ErrorConsumer bound to the view, and adds
 * the subscription to the shared compositeDisposable. Most streams pass through
 * ResponseTransformer, while addCommonDrug uses BooleanResponseTransformer instead. No state is
 * kept between calls, so the methods have no required order.
 */
package com.normeno.app.note.presenter.clinical;

import android.text.TextUtils;

import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.medication.contract.DrugContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.medical.DrugRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.List;
import java.util.Map;

public class DrugPresenter extends BasePresenter<DrugContract.View, DrugContract.Model> {
    @Override
    protected DrugRepository createModel() {
        DrugRepository model = DrugRepository.create();
        return model;
    }

    public static DrugPresenter newInstance() {
        return new DrugPresenter();
    }

    public void loadDrugInfos(Map<String , Object> options) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchDrugList(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<List<DrugInfoBean>>(view, "") {
                            @Override
                            public void onSuccess(List<DrugInfoBean> result) {
                                view.showDrugList(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }

    /**
     * Options is a raw Map passed to the repository as is, and the returned list of strings goes
     * to showSearchHistory.
     */
    public void loadSearchHistory(Map options) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchSearchHistory(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<List<String>>(view, "") {
                            @Override
                            public void onSuccess(List<String> result) {
                                view.showSearchHistory(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }

    public void clearSearchHistory(Map options) {
        if (view == null || model == null) {
            return;
        }
        // The string the server returns for the delete is handed to the view unchanged rather than
        // being interpreted here.
        compositeDisposable.add(model.deleteSearchHistory(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<String>(view, "") {
                            @Override
                            public void onSuccess(String result) {
                                view.showSearchHistoryCleared(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }
    public void searchDrugNames(String options) {
        if (view == null || model == null) {
            return;
        }
        // TextUtils.isEmpty is true for both null and an empty string, so a blank query sends no
        // request and leaves the view's current names untouched.
        if(TextUtils.isEmpty(options)){
            return;
        }
        compositeDisposable.add(model.fetchDrugNames(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<List<String>>(view, "") {
                            @Override
                            public void onSuccess(List<String> result) {
                                view.showDrugNames(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }

    /**
     * Only drugId is sent to the repository. status is held by the closure and echoed back to
     * showCommonDrugAdded, so the view receives the value it passed in; for example, status 1 with
     * drugId 42 posts id 42 and later calls showCommonDrugAdded(1).
     */
    public void addCommonDrug(final int status, int drugId) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.addCommonDrug(drugId)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<Boolean>(view, false) {
                            @Override
                            public void onSuccess(Boolean result) {
                                // The Boolean result is not checked, so reaching onSuccess is
                                // enough to report the add.
                                view.showCommonDrugAdded(status);
                            }
                        },
                        new ErrorConsumer(view){
                            @Override
                            protected void onErrorMessage(Throwable e, String msg) {
                                super.onErrorMessage(e, msg);
                            }
                        }));
    }

    /**
     * fetchTakeMethod takes no drug id, so the requested drugId is captured by the closure and
     * returned alongside the result, letting the view match the methods to the drug it asked
     * about.
     */
    public void loadTakeMethod(final int drugId) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchTakeMethod()
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<DrugTakeMethodBean>(view, "加载中...") {
                            @Override
                            public void onSuccess(DrugTakeMethodBean result) {
                                view.showTakeMethod(drugId , result);
                            }
                        },
                        new ErrorConsumer(view){
                            @Override
                            protected void onErrorMessage(Throwable e, String msg) {
                                super.onErrorMessage(e, msg);
                            }
                        }));
    }
}
