/*
 * Fetches account information by sending the caller's request body to the password-login endpoint
 * and returning the UserInfoBean Observable without subscribing.
 */
package com.normeno.app.note.repository.user;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.UserInfoContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 描述:   账户信息
 */
public class UserLoginRepository extends BaseRepository implements UserInfoContract.UserInfoService {
    public static UserLoginRepository create() {
        return new UserLoginRepository();
    }

    /**
     * The body is passed to loginByPassword unchanged, so the caller must include the credentials.
     */
    @Override
    public Observable<BaseResponseBean<UserInfoBean>> requestUserInfo(RequestBody params) {
        return ApiClient.createService(ApiService.class).loginByPassword(params);
    }
}
