/*
 * Fetches a single patient note by its integer id and passes it to the note view. loadPatientNote
 * runs only when both view and model are set. It composes the repository stream with
 * ResponseTransformer and subscribes a LoadingConsumer and an ErrorConsumer. The subscription is
 * kept in compositeDisposable with the presenter's other subscriptions.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.app.note.contract.patient.PatientNoteContract.PatientNoteService;
import com.normeno.app.note.contract.patient.PatientNoteContract.PatientNoteView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.PatientNoteRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

public class PatientNotePresenter extends BasePresenter<PatientNoteView, PatientNoteService> {
    public static PatientNotePresenter newInstance() {
        return new PatientNotePresenter();
    }

    @Override
    protected PatientNoteRepository createModel() {
        return PatientNoteRepository.create();
    }

    public void loadPatientNote(int id) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestPatientNote(id).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<PatientNoteBean>(view, "加载中") {
                        @Override
                        public void onSuccess(PatientNoteBean bean) {
                            view.showPatientNote(bean);
                        }
                    }, new ErrorConsumer(view) {
                        // Only defers to ErrorConsumer's own handling; no view call is added here,
                        // so the view gets only what that base handling does.
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                        }
                    }));
        }
    }
}
