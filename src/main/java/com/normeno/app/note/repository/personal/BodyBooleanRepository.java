package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.personal.contract.ExamineContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import okhttp3.ac;

import retrofit2.http.Body;

public class BodyBooleanRepository extends BaseRepository implements ExamineContract.Model {

    public static BodyBooleanRepository create() {
        return new BodyBooleanRepository();
    }

    @Override
    public z<BaseResponseBean<Boolean>> submitExamine(@Body ac body) {
        return ApiClient.createService(ApiService.class).setTop(body);
    }

    @Override
    public z<BaseResponseBean<Boolean>> updateExamine(@Body ac body) {
        return ApiClient.createService(ApiService.class).isTop(body);
    }
}
