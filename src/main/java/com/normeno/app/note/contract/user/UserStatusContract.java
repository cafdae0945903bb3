/*
 * Declares logout, status check and account deletion requests, each taking an OkHttp RequestBody.
 * Only the status check returns a typed Boolean, and the other two return a raw BaseResponseBean.
 * The view exposes only loading and empty states.
 */
package com.normeno.app.note.contract.user;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 用户状态 contract
 */
public interface UserStatusContract {
    interface UserStatusService extends IBaseModel {
        Observable<BaseResponseBean> requestLogout(RequestBody ac);

        Observable<BaseResponseBean<Boolean>> requestCheckStatus(RequestBody ac);

        Observable<BaseResponseBean> requestDeleteAccount(RequestBody ac);
    }

    interface UserStatusView extends IBaseView {
        void showLoading();

        void hideLoading();

        void showEmpty();
    }
}
