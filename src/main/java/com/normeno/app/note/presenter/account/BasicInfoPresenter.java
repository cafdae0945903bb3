/*
 * Sends the user's basic information as a prebuilt RequestBody through requestUserInfo on a
 * UserLoginRepository model and passes the returned UserInfoBean to showUserInfo. With no view or
 * no model nothing is sent; failures go to a plain ErrorConsumer.
 */
package com.normeno.app.note.presenter.account;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.UserInfoContract.UserInfoService;
import com.normeno.app.note.contract.user.UserInfoContract.UserInfoView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.user.UserLoginRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

public class BasicInfoPresenter extends BasePresenter {

    @Override
    protected Object createModel() {
        return getModel();
    }

    public static BasicInfoPresenter create(){
        return new BasicInfoPresenter();
    }

    /**
     * createModel takes this repository as the model; the UserInfoService cast relies on it
     * implementing that interface.
     */
    protected UserLoginRepository getModel(){
        return UserLoginRepository.create();
    }

    /**
     * The body is passed unchanged and the loading text is empty.
     */
    public void submitBasicInfo(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserInfoService)model)
                .requestUserInfo(body)
                .compose(new ResponseTransformer<UserInfoBean>())
                .subscribe(new LoadingConsumer<UserInfoBean>((BaseView)view,""){
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        ((UserInfoView)view).showUserInfo(userInfoBean);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }
}
