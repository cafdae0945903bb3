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
 * 描述:   个人中心获取信息
 */
public class UserInfoRepository extends BaseRepository implements UserAccountContract.UserAccountService {
    public static UserInfoRepository create() {
        return new UserInfoRepository();
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestUpdateProfile(RequestBody params) {
        return ApiClient.createService(ApiService.class).updateProfile(params);
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestUpdateAvatar(RequestBody params) {
        return ApiClient.createService(ApiService.class).checkUserState(params);
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestUpdateNickname(RequestBody params) {
        return ApiClient.createService(ApiService.class).updateNickname(params);
    }

    @Override
    public Observable<BaseResponseBean<UserInfoBean>> requestUserInfo(RequestBody params) {
        return ApiClient.createService(ApiService.class).getAccountUserInfo(params);
    }
}
