/*
 * Loads a patient's profile and that patient's medical records for the detail screen. The two load
 * methods are independent of each other. Each checks that view and model exist and composes its
 * repository stream with ResponseTransformer. It then subscribes a LoadingConsumer and an
 * ErrorConsumer, whose override adds one view call after the inherited handling, and keeps the
 * subscription in compositeDisposable.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientDetailMedicalRecordBean;
import com.normeno.app.note.contract.patient.PatientDetailContract.PatientDetailService;
import com.normeno.app.note.contract.patient.PatientDetailContract.PatientDetailView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.PatientDetailRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.List;

public class PatientDetailPresenter extends BasePresenter<PatientDetailView, PatientDetailService> {
    public static PatientDetailPresenter newInstance() {
        return new PatientDetailPresenter();
    }

    @Override
    protected PatientDetailRepository createModel() {
        return PatientDetailRepository.create();
    }


    /**
     * The LoadingConsumer here is built with the flag true, while loadMedicalRecords passes a text
     * label instead; both forms are LoadingConsumer constructors.
     */
    public void loadPatientDetail(String patientId) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestPatientDetail(patientId).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<PatientDetailBean>(view, true) {

                        @Override
                        public void onSuccess(PatientDetailBean patientDetailBean) {
                            view.showPatientDetail(patientDetailBean);
                        }
                    }, new ErrorConsumer(view) {

                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.showLoading();
                        }
                    }));
        }
    }

    /**
     * The list reaches showMedicalRecords exactly as received, with no null or empty check in this
     * presenter.
     */
    public void loadMedicalRecords(String id) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestMedicalRecords(id).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<List<PatientDetailMedicalRecordBean>>(view, "加载中") {
                        @Override
                        public void onSuccess(List<PatientDetailMedicalRecordBean> patientDetailMedicalRecordBeans) {
                            view.showMedicalRecords(patientDetailMedicalRecordBeans);
                        }
                    }, new ErrorConsumer(view) {
                        // On failure the view also gets hideRefresh after the inherited handling;
                        // the success path does not call hideRefresh here.
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.hideRefresh();
                        }
                    }));
        }
    }
}
