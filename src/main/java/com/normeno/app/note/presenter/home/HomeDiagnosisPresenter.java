/*
 * Drives the home screen's diagnosis data through HomeRepository: a diagnosis list fetched with a
 * caller-built map, the current doctor's status, a status update and a notice. The status read and
 * the status update both take the user id from AppPreferences when called, so they need stored
 * user info first. Each method keeps no state in the presenter and hands its result straight to
 * one view callback.
 */
package com.normeno.app.note.presenter.home;

import com.normeno.app.note.bean.home.HomeDoctorStatusBean;
import com.normeno.app.note.bean.home.HomeNoticeBean;
import com.normeno.app.note.contract.home.HomeContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.home.HomeRepository;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.message.HomeDiagnosisListBean;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.List;
import java.util.Map;

public class HomeDiagnosisPresenter extends BasePresenter<HomeContract.View, HomeContract.Model> {

    public static HomeDiagnosisPresenter create() {
        return new HomeDiagnosisPresenter();
    }

    @Override
    protected HomeRepository getModel() {
        return HomeRepository.create();
    }

    public void loadDiagnosisList(Map map) {
        if (view == null || model == null) return;
        // The map is passed to fetchDiagnosisList unchanged. The list goes to showDiagnosisList
        // exactly as received.
        compositeDisposable.add(model.fetchDiagnosisList(map).compose(new ResponseTransformer<List<HomeDiagnosisListBean>>())
                .subscribe(new LoadingConsumer<List<HomeDiagnosisListBean>>(view, "") {

                    @Override
                    public void onSuccess(List<HomeDiagnosisListBean> bean) {
                        view.showDiagnosisList(bean);

                    }
                }, new ErrorConsumer(view) {

                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                    }
                }));
    }

    public void loadDoctorStatus() {
        if (view == null || model == null) return;
        // getUserInfo().getId() is read at call time, and that id is what fetchDoctorStatus
        // receives.
        compositeDisposable.add(model.fetchDoctorStatus(AppPreferences.getInstance().getUserInfo().getId()).compose(new ResponseTransformer<HomeDoctorStatusBean>())
                .subscribe(new LoadingConsumer<HomeDoctorStatusBean>(view, "") {

                    @Override
                    public void onSuccess(HomeDoctorStatusBean bean) {
                        // Only onlineStatus from the bean is used. For a null bean nothing reaches
                        // the view.
                        if (bean != null)
                            view.showPendingCount(bean.onlineStatus);

                    }
                }, new ErrorConsumer(view)));
    }


    /**
     * action must be final because the anonymous callback reads it. It is sent with the user id,
     * and on a non-null result it is echoed to showBadge whatever the Boolean's value.
     */
    public void updateDoctorStatus(final int action) {
        if (view == null || model == null) return;
        compositeDisposable.add(model.submitHomeAction(action, AppPreferences.getInstance().getUserInfo().getId()).compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>(view, "") {

                    @Override
                    public void onSuccess(Boolean bean) {
                        if (bean != null)
                            view.showBadge(action);

                    }
                }, new ErrorConsumer(view)));
    }

    public void loadNotice() {
        if (view == null || model == null) return;
        compositeDisposable.add(model.fetchNotice().compose(new ResponseTransformer<HomeNoticeBean>())
                .subscribe(new LoadingConsumer<HomeNoticeBean>(view, false) {
                    @Override
                    public void onSuccess(HomeNoticeBean bean) {
                        view.showNotice(bean);
                    }
                }, new ErrorConsumer(view)));
    }
}
