/*
 * Presenter that saves a patient's remark name: it builds a PatientRemarkRepository as its model,
 * sends the body through it, and reports the outcome to the attached view. The subscription goes
 * into the compositeDisposable inherited from BasePresenter. The call is skipped while either view
 * or model is null.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.contract.patient.PatientRemarkContract.PatientRemarkService;
import com.normeno.app.note.contract.patient.PatientRemarkContract.PatientRemarkView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.PatientRemarkRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

public class PatientRemarkPresenter extends BasePresenter<PatientRemarkView, PatientRemarkService> {

    public static PatientRemarkPresenter newInstance() {
        return new PatientRemarkPresenter();
    }


    @Override
    protected PatientRemarkRepository createModel() {
        return PatientRemarkRepository.create();
    }


    public void saveRemark(RequestBody body) {
        if (view != null && model != null) {
            // The transformer turns the wrapped response into the String the success consumer
            // takes; the loader with the given text appears as that consumer is built.
            compositeDisposable.add(model.requestSaveRemark(body)
                    .compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<String>(view, "加载中") {
                        @Override
                        public void onSuccess(String s) {
                            view.showRemarkSaved(s);
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            // The base handling runs first (a toast or the empty hook), and then
                            // the view also receives the error and its message, so both happen on
                            // every failure.
                            super.onErrorMessage(e, errorMsg);
                            view.showSaveRemarkError(e, errorMsg);
                        }
                    }));
        }
    }

}
