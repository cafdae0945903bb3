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

    public void loadPatients(RequestBody options , final String tag) {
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

    public void loadPatientTags(Map options) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchPatientNames(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<List<String>>(view, "") {
                            @Override
                            public void onSuccess(List<String> result) {

                            }
                        },
                        new ErrorConsumer(view)));
    }

    public void loadPatientDetail(Map options) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchPatientTip(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<String>(view, "") {
                            @Override
                            public void onSuccess(String result) {
                                view.showPatientTip(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }
}
