/*
 * Loads the whole patient list, with no paging parameters, and passes it to the list view. The
 * single load method checks that view and model exist and composes the repository stream with
 * ResponseTransformer. It subscribes a LoadingConsumer and an ErrorConsumer and keeps the
 * subscription in compositeDisposable.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.PatientItemBean;
import com.normeno.app.note.contract.patient.PatientListContract.PatientListService;
import com.normeno.app.note.contract.patient.PatientListContract.PatientListView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.PatientListRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.List;

public class PatientItemPresenter extends BasePresenter<PatientListView, PatientListService> {

    public static PatientItemPresenter newInstance() {
        return new PatientItemPresenter();
    }

    @Override
    protected PatientListRepository createModel() {
        return PatientListRepository.create();
    }


    public void loadPatientItems() {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestPatientList().compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<List<PatientItemBean>>(view, "加载中") {
                        @Override
                        public void onSuccess(List<PatientItemBean> patientItemBeans) {
                            // A null or empty list never reaches showPatientList; the view gets
                            // showLoading instead. Whatever list the view already shows is
                            // therefore not replaced by an empty one.
                            if (patientItemBeans != null && !patientItemBeans.isEmpty()) {
                                view.showPatientList(patientItemBeans);
                            } else {
                                view.showLoading();
                            }
                        }
                    }, new ErrorConsumer(view) {
                        // Only defers to ErrorConsumer's own handling; it adds no view call of its
                        // own.
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                        }
                    }));
        }
    }
}
