/*
 * Sends medical-record images and edited record data to the repository and reports each outcome to
 * the upload view. uploadImages and updateMedicalRecord follow the same pattern: they check that
 * view and model are set and compose the repository stream. Each then subscribes a LoadingConsumer
 * and an ErrorConsumer and keeps the subscription in compositeDisposable. Both error paths call
 * hideLoading after the inherited error handling.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.contract.patient.MedicalRecordUploadContract.MedicalRecordUploadService;
import com.normeno.app.note.contract.patient.MedicalRecordUploadContract.MedicalRecordUploadView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.MedicalRecordUploadRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;
import com.normeno.lib.util.Logger;

import java.io.File;
import java.util.List;

public class MedicalRecordUpdatePresenter extends BasePresenter<MedicalRecordUploadView, MedicalRecordUploadService> {

    public static MedicalRecordUpdatePresenter newInstance() {
        return new MedicalRecordUpdatePresenter();
    }

    @Override
    protected MedicalRecordUploadRepository createModel() {
        return MedicalRecordUploadRepository.create();
    }

    /**
     * The files go to the repository as given. On success the view receives the list of strings
     * the server returned, and the logged number is the size of that returned list, not of files.
     */
    public void uploadImages(final List<File> files) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestUploadImages(files)
                    .compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<List<String>>(view, false) {
                        @Override
                        public void onSuccess(List<String> imageList) {
                            Logger.log("onSuccess--->", imageList.size() + "");
                            view.showUploadedImages(imageList);
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.hideLoading();
                        }
                    }));
        }
    }

    /**
     * BooleanResponseTransformer shapes the save response into a Boolean, but onSuccess never
     * inspects it. Any value that reaches onSuccess hides loading first and then calls
     * onUpdateSuccess.
     */
    public void updateMedicalRecord(MedicalRecordBean medicalRecordBean) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestSaveMedicalRecord(medicalRecordBean)
                    .compose(new BooleanResponseTransformer<>())
                    .subscribe(new LoadingConsumer<Boolean>(view, false) {
                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            Logger.log("update onSuccess--->", "");
                            view.hideLoading();
                            view.onUpdateSuccess();
                        }
                    }, new ErrorConsumer(view) {
                        // The inherited error handling runs first, then loading is hidden, and
                        // only then does showUploadError tell the view that the save failed.
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.hideLoading();
                            view.showUploadError();
                        }
                    }));
        }
    }
}
