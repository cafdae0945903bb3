/*
 * Presenter for login. sendSmsCode and login each call one SessionService request on a
 * UserAccountRepository model, unwrap the reply with ResponseTransformer and pass it to a
 * SessionView callback. Neither method calls the other, so requesting the code before logging in
 * is up to the caller. Both subscriptions join compositeDisposable and errors go to a plain
 * ErrorConsumer.
 */
package com.normeno.app.note.presenter.account;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.SessionContract.SessionService;
import com.normeno.app.note.contract.user.SessionContract.SessionView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.user.UserAccountRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

public class LoginPresenter extends BasePresenter {
    @Override
    protected Object createModel() {
        return getModel();
    }

    public static LoginPresenter create(){
        return new LoginPresenter();
    }

    /**
     * The UserAccountRepository from here becomes the model; the SessionService casts rely on it
     * implementing that interface.
     */
    protected UserAccountRepository getModel(){
        return UserAccountRepository.create();
    }

    /**
     * The phone string goes to requestVerifyCode unchanged, and the string the server returns is
     * shown as-is through showMessage.
     */
    public void sendSmsCode(String phone){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((SessionService)model)
                .requestVerifyCode(phone)
                .compose(new ResponseTransformer<String>())
                .subscribe(new LoadingConsumer<String>((BaseView)view,""){
                    @Override
                    public void onSuccess(String s) {
                        ((SessionView)view).showMessage(s);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

    /**
     * The raw Map is passed unchanged to requestLogin; while waiting the consumer shows "登录中...",
     * and the UserInfoBean reply goes to showUserInfo.
     */
    public void login(Map map){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((SessionService)model)
                .requestLogin(map)
                .compose(new ResponseTransformer<UserInfoBean>())
                .subscribe(new LoadingConsumer<UserInfoBean>((BaseView)view,"登录中..."){
                    @Override
                    public void onSuccess(UserInfoBean s) {
                        ((SessionView)view).showUserInfo(s);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }
}
