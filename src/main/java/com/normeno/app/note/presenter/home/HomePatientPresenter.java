/*
 * Fetches the home patient list through HomePatientRepository with a caller-built parameter map
 * and passes the whole HomePatientListBean to showPatientList. It keeps no paging state, so
 * anything like a page number has to travel in the map.
 */
package com.normeno.app.note.presenter.home;

import com.normeno.app.note.bean.home.HomePatientListBean;
import com.normeno.app.note.contract.home.HomePatientContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.home.HomePatientRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

public class HomePatientPresenter extends BasePresenter<HomePatientContract.View, HomePatientContract.Model> {

    public static HomePatientPresenter create() {
        return new HomePatientPresenter();
    }

    @Override
    protected HomePatientRepository getModel() {
        return HomePatientRepository.create();
    }

    public void loadPatients(Map map) {
        if (view == null || model == null) return;
        // The map goes to fetchPatientList unchanged. LoadingConsumer gets an empty message, and
        // errors use ErrorConsumer with no override.
        compositeDisposable.add(model.fetchPatientList(map).compose(new ResponseTransformer<HomePatientListBean>())
                .subscribe(new LoadingConsumer<HomePatientListBean>(view, "") {

                    @Override
                    public void onSuccess(HomePatientListBean bean) {
                        view.showPatientList(bean);

                    }
                }, new ErrorConsumer(view)));
    }
}
