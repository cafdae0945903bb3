/*
 * Presenter for a chat's pinned state: setChatTop sends the set-top request, loadChatTop asks
 * whether the chat is pinned, and each passes the returned Boolean to its own view callback. Both
 * go through the ChatTopRepository made by createModel, add their subscription to
 * compositeDisposable, and return at once if view or model is null. The view is cast to BaseView
 * for the consumers, so an attached view that is not a BaseView throws ClassCastException.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.personal.contract.ChatTopContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.ChatTopRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class ChatTopPresenter extends BasePresenter<ChatTopContract.View,ChatTopRepository> {
    public static ChatTopPresenter create(){
        return new ChatTopPresenter();
    }
    @Override
    protected ChatTopRepository createModel() {
        return ChatTopRepository.create();
    }

    public void setChatTop(@Body RequestBody requestBody) {
        if (view == null ||model == null) return;
        compositeDisposable.add(model.requestSetTop(requestBody)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView) view,false) {
                               @Override
                               public void onSuccess(Boolean aBoolean) {
                                   view.showSetTopResult(aBoolean);
                               }

                           },
                        new ErrorConsumer((BaseView) view) {
                            // Only calls the base handling, so a failure shows a toast, or calls
                            // onEmptyHook for an empty result.
                            @Override
                            protected void onErrorMessage(Throwable throwable, String message) {
                                super.onErrorMessage(throwable, message);
                            }
                        }

                )
        );
    }

    public void loadChatTop(@Body RequestBody requestBody){
        if (view == null ||model == null) return;
        compositeDisposable.add(model.requestIsTop(requestBody)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<Boolean>((BaseView) view,"") {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                view.showChatTop(aBoolean);
                            }
                        },
                        new ErrorConsumer((BaseView) view) {
                            // Same as in setChatTop: only the base toast or empty-hook handling
                            // runs.
                            @Override
                            protected void onErrorMessage(Throwable throwable, String message) {
                                super.onErrorMessage(throwable, message);
                            }
                        }

                )
        );


    }
}
