/*
 * Loads a doctor's profile from DoctorProfileRepository with a caller-built parameter map and
 * shows it in a DoctorDetailContract.View. Errors that reach onErrorMessage are answered only by
 * calling view.showLoading().
 */
package com.normeno.app.note.presenter.home;

import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.contract.home.DoctorDetailContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.home.DoctorProfileRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

public class DoctorDetailPresenter extends BasePresenter<DoctorDetailContract.View, DoctorDetailContract.Model> {

    public static DoctorDetailPresenter create() {
        return new DoctorDetailPresenter();
    }

    @Override
    protected DoctorDetailContract.Model getModel() {
        return DoctorProfileRepository.create();
    }

    /**
     * The raw Map is passed to fetchDoctor unchanged, and no keys are added or checked here.
     */
    public void loadDoctorDetail(Map map) {
        if (view == null || model == null) return;
        compositeDisposable.add(model.fetchDoctor(map).compose(new ResponseTransformer<DoctorBean>())
                .subscribe(new LoadingConsumer<DoctorBean>(view, "") {
                    @Override
                    public void onSuccess(DoctorBean s) {
                        view.showDoctor(s);
                    }
                }, new ErrorConsumer(view) {
                    // This overrides onErrorMessage without calling super, so ErrorConsumer's own
                    // onErrorMessage handling does not run. Only view.showLoading() is called.
                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        view.showLoading();
                    }
                }));
    }
}
