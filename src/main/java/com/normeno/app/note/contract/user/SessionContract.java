/*
 * Declares requesting a verification code for a mobile number and logging in, with view callbacks
 * for the returned user info and a message string.
 */
package com.normeno.app.note.contract.user;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 授权 contract 管理
 */
public interface SessionContract {
    interface SessionService extends IBaseModel {
        Observable<BaseResponseBean<String>> requestVerifyCode(String mobile);

        /**
         * The login fields travel as a raw untyped Map.
         */
        Observable<BaseResponseBean<UserInfoBean>> requestLogin(Map mobile);
    }

    interface SessionView extends IBaseView {
        void showUserInfo(UserInfoBean userInfoBean);

        void showMessage(String desc);
    }
}
