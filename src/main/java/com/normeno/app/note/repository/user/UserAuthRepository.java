/*
 * Forwards caller-built request bodies to account endpoints and returns each Observable without
 * subscribing. The method names do not match the endpoints they call: requestLogout calls
 * managePassword, requestCheckStatus calls checkDoctorPhone, and requestDeleteAccount calls
 * resetPassword.
 */
package com.normeno.app.note.repository.user;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.user.UserStatusContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 描述:   账户设置数据
 */
public class UserAuthRepository extends BaseRepository implements UserStatusContract.UserStatusService {
    public static UserAuthRepository create() {
        return new UserAuthRepository();
    }

    /**
     * The body goes unchanged to managePassword. The untyped BaseResponseBean carries no payload.
     */
    @Override
    public Observable<BaseResponseBean> requestLogout(RequestBody params) {
        return ApiClient.createService(ApiService.class).managePassword(params);
    }

    /**
     * Returns a Boolean payload from checkDoctorPhone for the body the caller supplies.
     */
    @Override
    public Observable<BaseResponseBean<Boolean>> requestCheckStatus(RequestBody params) {
        return ApiClient.createService(ApiService.class).checkDoctorPhone(params);
    }

    /**
     * The body goes unchanged to resetPassword, and the response carries no typed payload.
     */
    @Override
    public Observable<BaseResponseBean> requestDeleteAccount(RequestBody params) {
        return ApiClient.createService(ApiService.class).resetPassword(params);
    }
}
