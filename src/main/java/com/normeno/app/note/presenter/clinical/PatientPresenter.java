/*
 * Fetches patient lists and clears patient search history through a PatientRepository model. Each
 * method returns early when the inherited view or model is null. Otherwise it subscribes to one
 * repository call through ResponseTransformer, with a LoadingConsumer for success and an
 * ErrorConsumer bound to the view, and adds the subscription to the shared compositeDisposable.
 */
package com.normeno.app.note.presenter.clinical;

import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.medication.contract.PatientContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.medical.PatientRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class PatientPresenter extends BasePresenter<PatientContract.View, PatientContract.Model> {
    @Override
    protected PatientRepository createModel() {
        PatientRepository model = PatientRepository.create();
        return model;
    }

    public static PatientPresenter newInstance() {
        return new PatientPresenter();
    }

    /**
     * The filter arrives as a ready-built OkHttp RequestBody rather than a map. tag is never sent
     * to the server; it is captured and returned with the list, so a view issuing several loads
     * can tell which one answered.
     */
    public void loadPatients(RequestBody options , final String tag) {
        // While either the view or the model is null, the request is skipped with no callback at
        // all.
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchPatients(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<List<PatientInfoBean>>(view, "") {
                            @Override
                            public void onSuccess(List<PatientInfoBean> result) {
                                view.showPatients(result , tag);
                            }
                        },
                        new ErrorConsumer(view)));
    }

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

                            }
                        },
                        new ErrorConsumer(view)));
    }

    public void clearSearchHistory(Map options) {
        if (view == null || model == null) {
            return;
        }
        // The server's reply string is passed straight to showSearchHistoryCleared without being
        // checked.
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
}
