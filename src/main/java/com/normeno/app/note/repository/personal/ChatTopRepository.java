/*
 * Model for chat pinning: both methods pass the caller's request body unchanged to the matching
 * API call and return its Observable. Each call gets the service from ApiClient, which reuses
 * Retrofit unless the base URL has changed.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.personal.contract.ChatTopContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class ChatTopRepository extends BaseRepository implements ChatTopContract.Model {

    public static ChatTopRepository create() {
        return new ChatTopRepository();
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestSetTop(@Body RequestBody body) {
        return ApiClient.createService(ApiService.class).setTop(body);
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> requestIsTop(@Body RequestBody body) {
        return ApiClient.createService(ApiService.class).isTop(body);
    }
}
