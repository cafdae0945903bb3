/*
 * Fetches doctor information through DoctorInfoRepository using a caller-supplied parameter map
 * and passes the resulting DoctorBean to the view's showDoctor. Errors go to a plain ErrorConsumer
 * with no override.
 */
package com.normeno.app.note.presenter.home;

import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.contract.home.DoctorContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.home.DoctorInfoRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

public class DoctorPresenter extends BasePresenter<DoctorContract.View, DoctorContract.Model> {

    public static DoctorPresenter create() {
        return new DoctorPresenter();
    }

    @Override
    protected DoctorInfoRepository getModel() {
        return DoctorInfoRepository.create();
    }

    public void loadDoctor(Map map) {
        if (view == null || model == null) return;
        // The map reaches fetchDoctor unchanged. LoadingConsumer gets an empty message string.
        compositeDisposable.add(model.fetchDoctor(map).compose(new ResponseTransformer<DoctorBean>())
                .subscribe(new LoadingConsumer<DoctorBean>(view, "") {
                    @Override
                    public void onSuccess(DoctorBean doctorBean) {
                        view.showDoctor(doctorBean);
                    }
                }, new ErrorConsumer(view)));
    }
}
