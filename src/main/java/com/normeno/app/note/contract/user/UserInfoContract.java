package com.normeno.app.note.contract.user;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import okhttp3.ac;

/**
 * 注册 contract 管理
 */
public interface UserInfoContract {
    interface UserInfoService extends IBaseModel {
        z<BaseResponseBean<UserInfoBean>> requestUserInfo(ac body);
    }

    interface UserInfoView extends IBaseView {
        void showUserInfo(UserInfoBean userInfoBean);
    }
}
