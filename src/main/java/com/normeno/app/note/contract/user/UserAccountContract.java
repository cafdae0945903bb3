package com.normeno.app.note.contract.user;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import okhttp3.ac;

/**
 * 用户账户 contract 管理
 */
public interface UserAccountContract {
    interface UserAccountService extends IBaseModel {
        z<BaseResponseBean<Boolean>> requestUpdateProfile(ac body);

        z<BaseResponseBean<Boolean>> requestUpdateAvatar(ac body);

        z<BaseResponseBean<Boolean>> requestUpdateNickname(ac body);

        z<BaseResponseBean<UserInfoBean>> requestUserInfo(ac body);
    }

    interface UserAccountView extends IBaseView {
        void showUserInfo(UserInfoBean userInfoBean);

        void showUpdateResult(Boolean isSuccess);

        void showBindResult(Boolean isSuccess);

        void showUnbindResult(Boolean isSuccess);
    }
}
