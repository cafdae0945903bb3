package com.normeno.app.note.personal;

import com.normeno.app.note.personal.contract.ExamineContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.BodyBooleanRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class FileSubmitPresenter extends BasePresenter<ExamineContract.View,BodyBooleanRepository> {
    public static FileSubmitPresenter create(){
        return new FileSubmitPresenter();
    }
    @Override
    protected BodyBooleanRepository createModel() {
        return BodyBooleanRepository.create();
    }

    public void uploadFile(@Body RequestBody requestBody) {
        if (view == null ||model == null) return;
        compositeDisposable.add(model.submitExamine(requestBody)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView) view,false) {
                               @Override
                               public void onSuccess(Boolean aBoolean) {
                                   view.showExamineResult(aBoolean);
                               }

                           },
                        new ErrorConsumer((BaseView) view) {
                            @Override
                            protected void onErrorMessage(Throwable throwable, String message) {
                                super.onErrorMessage(throwable, message);
                            }
                        }

                )
        );
    }

    public void uploadAttachment(@Body RequestBody requestBody){
        if (view == null ||model == null) return;
        compositeDisposable.add(model.updateExamine(requestBody)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<Boolean>((BaseView) view,"") {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                view.showSubmitResult(aBoolean);
                            }
                        },
                        new ErrorConsumer((BaseView) view) {
                            @Override
                            protected void onErrorMessage(Throwable throwable, String message) {
                                super.onErrorMessage(throwable, message);
                            }
                        }

                )
        );


    }
}
