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
        Observable<BaseResponseBean<Boolean>> requestUpdateProfile(RequestBody body);

        Observable<BaseResponseBean<Boolean>> requestUpdateAvatar(RequestBody body);

        Observable<BaseResponseBean<Boolean>> requestUpdateNickname(RequestBody body);

        Observable<BaseResponseBean<UserInfoBean>> requestUserInfo(RequestBody body);
    }

    interface UserAccountView extends IBaseView {
        void showUserInfo(UserInfoBean userInfoBean);

        void showUpdateResult(Boolean isSuccess);

        void showBindResult(Boolean isSuccess);

        void showUnbindResult(Boolean isSuccess);
    }
}
