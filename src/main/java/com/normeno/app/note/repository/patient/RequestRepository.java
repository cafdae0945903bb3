package com.normeno.app.note.repository.patient;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.ImageUploadContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 描述:向服务器上传图片仓库
 */
public class RequestRepository extends BaseRepository implements ImageUploadContract.ImageUploadService{

    public static RequestRepository create() {
        return new RequestRepository();
    }

    @Override
    public Observable<BaseResponseBean<String>> requestUploadImage(RequestBody body) {
        return ApiClient.createService(ApiService.class).updateDoctorPatientManager(body);
    }

}
