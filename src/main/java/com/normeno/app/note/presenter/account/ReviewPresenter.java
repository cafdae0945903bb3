/*
 * Three submit methods, each calling a differently named UserStatusService request on a
 * UserAuthRepository model with a prebuilt RequestBody. None passes the server's reply to the
 * view: success only calls a view state method (showLoading, showEmpty or hideLoading). Two
 * methods unwrap with BooleanResponseTransformer and a LoadingConsumer typed Object, the other
 * with ResponseTransformer<Boolean>. Every subscription joins compositeDisposable and errors go to
 * a plain ErrorConsumer.
 */
package com.normeno.app.note.presenter.account;

import com.normeno.app.note.contract.user.UserStatusContract.UserStatusService;
import com.normeno.app.note.contract.user.UserStatusContract.UserStatusView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.user.UserAuthRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

public class ReviewPresenter extends BasePresenter {

    @Override
    protected Object createModel() {
        return getModel();
    }

    public static ReviewPresenter create(){
        return new ReviewPresenter();
    }

    /**
     * The UserAuthRepository from here is taken as the model; the UserStatusService casts require
     * it to implement that interface.
     */
    protected UserAuthRepository getModel(){
        return UserAuthRepository.create();
    }

    /**
     * Sends through requestLogout; on success only showLoading is called and the reply object is
     * dropped.
     */
    public void submitReviewFirst(RequestBody requestBody){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserStatusService)model)
                .requestLogout(requestBody)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Object>((BaseView)view,""){
                    @Override
                    public void onSuccess(Object userInfoBean) {
                        ((UserStatusView)view).showLoading();
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

    /**
     * Sends through requestCheckStatus; whatever Boolean comes back, success calls showEmpty.
     */
    public void submitReviewSecond(RequestBody requestBody){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserStatusService)model)
                .requestCheckStatus(requestBody)
                .compose(new ResponseTransformer<Boolean>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,""){
                    @Override
                    public void onSuccess(Boolean userInfoBean) {
                        ((UserStatusView)view).showEmpty();
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

    /**
     * Sends through requestDeleteAccount; on success only hideLoading is called.
     */
    public void submitReviewThird(RequestBody requestBody){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserStatusService)model)
                .requestDeleteAccount(requestBody)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Object>((BaseView)view,""){
                    @Override
                    public void onSuccess(Object userInfoBean) {
                        ((UserStatusView)view).hideLoading();
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

}
