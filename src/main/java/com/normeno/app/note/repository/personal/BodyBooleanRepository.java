package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.personal.contract.ExamineContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class BodyBooleanRepository extends BaseRepository implements ExamineContract.Model {

    public static BodyBooleanRepository create() {
        return new BodyBooleanRepository();
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> submitExamine(@Body RequestBody body) {
        return ApiClient.createService(ApiService.class).setTop(body);
    }

    @Override
    public Observable<BaseResponseBean<Boolean>> updateExamine(@Body RequestBody body) {
        return ApiClient.createService(ApiService.class).isTop(body);
    }
}
