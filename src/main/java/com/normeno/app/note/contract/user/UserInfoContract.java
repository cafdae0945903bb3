/*
 * Declares one request that sends a prebuilt OkHttp RequestBody and returns user info, and a view
 * callback that receives that UserInfoBean.
 */
package com.normeno.app.note.contract.user;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 注册 contract 管理
 */
public interface UserInfoContract {
    interface UserInfoService extends IBaseModel {
        Observable<BaseResponseBean<UserInfoBean>> requestUserInfo(RequestBody body);
    }

    interface UserInfoView extends IBaseView {
        void showUserInfo(UserInfoBean userInfoBean);
    }
}
