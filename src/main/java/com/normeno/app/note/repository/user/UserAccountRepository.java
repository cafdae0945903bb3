/*
 * Handles session requests by passing caller-supplied arguments to ApiService. It fetches a
 * verification code and logs in, returning each Observable without subscribing. The class holds no
 * state.
 */
package com.normeno.app.note.repository.user;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.SessionContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述:   账户数据
 */
public class UserAccountRepository extends BaseRepository implements SessionContract.SessionService {
    public static UserAccountRepository create() {
        return new UserAccountRepository();
    }

    /**
     * The verification-code request takes a single String, not a map or a body, and it is
     * forwarded unchanged.
     */
    @Override
    public Observable<BaseResponseBean<String>> requestVerifyCode(String params) {
        return ApiClient.createService(ApiService.class).getVerifyCode(params);
    }

    /**
     * The raw login Map is forwarded as is. The caller must supply every credential field.
     */
    @Override
    public Observable<BaseResponseBean<UserInfoBean>> requestLogin(Map params) {
        return ApiClient.createService(ApiService.class).login(params);
    }
}
