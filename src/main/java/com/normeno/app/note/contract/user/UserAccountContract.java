/*
 * Declares calls to send a password code, check a phone, verify the code and save a password, each
 * taking a prebuilt OkHttp RequestBody. The first three return a Boolean shown through a matching
 * view callback, and saving returns user info.
 */
package com.normeno.app.note.contract.user;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 用户账户 contract 管理
 */
public interface UserAccountContract {
    interface UserAccountService extends IBaseModel {
        Observable<BaseResponseBean<Boolean>> requestSendPasswordCode(RequestBody body);

        Observable<BaseResponseBean<Boolean>> requestCheckPhone(RequestBody body);

        Observable<BaseResponseBean<Boolean>> requestVerifyPasswordCode(RequestBody body);

        Observable<BaseResponseBean<UserInfoBean>> requestSavePassword(RequestBody body);
    }

    interface UserAccountView extends IBaseView {
        void showPasswordSaved(UserInfoBean userInfoBean);

        void showSendCodeResult(Boolean isSuccess);

        void showCheckPhoneResult(Boolean isSuccess);

        void showVerifyCodeResult(Boolean isSuccess);
    }
}
