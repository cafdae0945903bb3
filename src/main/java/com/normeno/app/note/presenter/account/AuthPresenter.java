package com.normeno.app.note.presenter.account;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.UserAccountContract.UserAccountService;
import com.normeno.app.note.contract.user.UserAccountContract.UserAccountView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.user.UserInfoRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

public class AuthPresenter extends BasePresenter {
    @Override
    protected Object createModel() {
        return getModel();
    }

    public static AuthPresenter create(){
        return new AuthPresenter();
    }

    protected UserInfoRepository getModel(){
        return UserInfoRepository.create();
    }

    public void submitIdentity(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestUpdateProfile(body)
                .compose(new ResponseTransformer<Boolean>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,""){
                    @Override
                    public void onSuccess(Boolean flag) {
                        ((UserAccountView)view).showUpdateResult(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

    public void submitLicense(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestUpdateAvatar(body)
                .compose(new ResponseTransformer<Boolean>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,""){
                    @Override
                    public void onSuccess(Boolean flag) {
                        ((UserAccountView)view).showBindResult(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }
    public void submitPractice(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestUpdateNickname(body)
                .compose(new ResponseTransformer<Boolean>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,""){
                    @Override
                    public void onSuccess(Boolean flag) {
                        ((UserAccountView)view).showUnbindResult(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }

    public void fetchUserInfo(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((UserAccountService)model)
                .requestUserInfo(body)
                .compose(new ResponseTransformer<UserInfoBean>())
                .subscribe(new LoadingConsumer<UserInfoBean>((BaseView)view,""){
                    @Override
                    public void onSuccess(UserInfoBean flag) {
                        ((UserAccountView)view).showUserInfo(flag);
                    }
                },new ErrorConsumer((BaseView)view))
        );
    }
}
