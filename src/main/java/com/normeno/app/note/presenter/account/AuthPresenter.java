/*
 * Presenter for the password flow. Each method takes a prebuilt okhttp RequestBody, sends it
 * unchanged through one UserAccountService request on a PasswordRepository model and passes the
 * unwrapped result to the matching UserAccountView callback. The methods don't call one another,
 * so any sequence of checking the phone, sending a code, verifying it and saving the password is
 * up to the caller. Each subscription joins compositeDisposable, errors go to an unmodified
 * ErrorConsumer, and the loading text is always empty.
 */
package com.normeno.app.note.presenter.account;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.UserAccountContract.UserAccountService;
import com.normeno.app.note.contract.user.UserAccountContract.UserAccountView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.user.PasswordRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

public class AuthPresenter extends BasePresenter {
    /**
     * The PasswordRepository from getModel becomes the model; the UserAccountService casts below
     * require it to implement that interface.
     */
    @Override
    protected Object createModel() {
        return getModel();
    }

    public static AuthPresenter create(){
        return new AuthPresenter();
    }

    protected PasswordRepository getModel(){
        return PasswordRepository.create();
    }

    /**
     * The Boolean from the server goes straight to showSendCodeResult, so the view decides what
     * false means.
     */
    public void sendPasswordCode(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestSendPasswordCode(body)
                .compose(new ResponseTransformer<Boolean>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,""){
                    @Override
                    public void onSuccess(Boolean flag) {
                        ((UserAccountView)view).showSendCodeResult(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

    /**
     * Like sendPasswordCode, but through requestCheckPhone, with the Boolean going to
     * showCheckPhoneResult.
     */
    public void checkPhone(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestCheckPhone(body)
                .compose(new ResponseTransformer<Boolean>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,""){
                    @Override
                    public void onSuccess(Boolean flag) {
                        ((UserAccountView)view).showCheckPhoneResult(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }
    /**
     * The server's Boolean on the submitted code goes to showVerifyCodeResult unchanged.
     */
    public void verifyPasswordCode(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestVerifyPasswordCode(body)
                .compose(new ResponseTransformer<Boolean>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,""){
                    @Override
                    public void onSuccess(Boolean flag) {
                        ((UserAccountView)view).showVerifyCodeResult(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

    /**
     * Unlike the other three methods the reply is a UserInfoBean, not a Boolean, though the
     * parameter is still named flag; it goes to showPasswordSaved.
     */
    public void savePassword(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestSavePassword(body)
                .compose(new ResponseTransformer<UserInfoBean>())
                .subscribe(new LoadingConsumer<UserInfoBean>((BaseView)view,""){
                    @Override
                    public void onSuccess(UserInfoBean flag) {
                        ((UserAccountView)view).showPasswordSaved(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }
}
