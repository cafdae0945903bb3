package com.normeno.app.note.contract.user;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import okhttp3.ac;

/**
 * 用户状态 contract
 */
public interface UserStatusContract {
    interface UserStatusService extends IBaseModel {
        z<BaseResponseBean> requestLogout(ac ac);

        z<BaseResponseBean<Boolean>> requestCheckStatus(ac ac);

        z<BaseResponseBean> requestDeleteAccount(ac ac);
    }

    interface UserStatusView extends IBaseView {
        void showLoading();

        void hideLoading();

        void showEmpty();
    }
}
