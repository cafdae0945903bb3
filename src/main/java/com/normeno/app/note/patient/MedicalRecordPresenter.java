/*
 * Fetches one medical record by id and hands it to the detail view. createModel supplies the
 * repository that the base presenter holds as model. loadMedicalRecord builds the request stream
 * and shapes it with ResponseTransformer. It then subscribes a loading-aware success consumer and
 * an error consumer, and stores the subscription in compositeDisposable.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.contract.patient.MedicalRecordContract.MedicalRecordDetailService;
import com.normeno.app.note.contract.patient.MedicalRecordContract.MedicalRecordDetailView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.MedicalRecordRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

public class MedicalRecordPresenter extends BasePresenter<MedicalRecordDetailView, MedicalRecordDetailService> {

    public static MedicalRecordPresenter newInstance() {
        return new MedicalRecordPresenter();
    }

    @Override
    protected MedicalRecordRepository createModel() {
        return MedicalRecordRepository.create();
    }

    /**
     * Does nothing unless both view and model are set, so a call before they exist sends no
     * request at all.
     */
    public void loadMedicalRecord(String id) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestMedicalRecord(id).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<MedicalRecordBean>(view, "加载中") {
                        @Override
                        public void onSuccess(MedicalRecordBean bean) {
                            view.showMedicalRecord(bean);
                        }
                    }, new ErrorConsumer(view) {
                        // Only defers to ErrorConsumer's own handling; this override adds no view
                        // call of its own.
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                        }
                    }));
        }
    }
}
