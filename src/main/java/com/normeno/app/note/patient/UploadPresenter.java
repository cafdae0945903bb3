package com.normeno.app.note.patient;

import com.normeno.app.note.contract.patient.ImageUploadContract.ImageUploadService;
import com.normeno.app.note.contract.patient.ImageUploadContract.ImageUploadView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.RequestRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

public class UploadPresenter extends BasePresenter<ImageUploadView, ImageUploadService> {

    public static UploadPresenter newInstance() {
        return new UploadPresenter();
    }


    @Override
    protected RequestRepository createModel() {
        return RequestRepository.create();
    }


    public void uploadFile(RequestBody fileBody) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestUploadImage(fileBody)
                    .compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<String>(view, "加载中") {
                        @Override
                        public void onSuccess(String s) {
                            view.showImageUrl(s);
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.showUploadError(e, errorMsg);
                        }
                    }));
        }
    }

}
