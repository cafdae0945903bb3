/*
 * Model for setting or changing the login password, with four pass-through calls: send a code,
 * check the phone, verify the code and save the password. Each hands the caller's prebuilt body to
 * the matching API method and returns its Observable without subscribing. The first three emit a
 * Boolean, and saving emits the user info bean.
 */
package com.normeno.app.note.repository.user;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.UserAccountContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 描述:   设置或修改登录密码数据
 */
public class PasswordRepository extends BaseRepository implements UserAccountContract.UserAccountService {
    public static PasswordRepository create() {
        return new PasswordRepository();
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestSendPasswordCode(RequestBody params) {
        return ApiClient.createService(ApiService.class).sendChangePwdCode(params);
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestCheckPhone(RequestBody params) {
        return ApiClient.createService(ApiService.class).checkDoctorPhone(params);
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestVerifyPasswordCode(RequestBody params) {
        return ApiClient.createService(ApiService.class).verifyChangePwdCode(params);
    }

    @Override
    public Observable<BaseResponseBean<UserInfoBean>> requestSavePassword(RequestBody params) {
        // Emits a wrapped UserInfoBean rather than a flag, so the caller gets user data back after
        // the save.
        return ApiClient.createService(ApiService.class).savePassword(params);
    }
}
