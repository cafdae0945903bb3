/*
 * Handles doctor authorization submission and image upload for the upload screen's model,
 * forwarding a prebuilt request body or a map of named parts to ApiService.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.UploadImgResultBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.personal.contract.UploadContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.rx.RxHelper;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class OrganizationUploadRepository extends BaseRepository implements UploadContract.Model {

    public static OrganizationUploadRepository create() {
        return new OrganizationUploadRepository();
    }

    @Override
    public Observable<BaseResponseBean<OrganizationResponseBean>> fetchOrganization(RequestBody body) {
        return ApiClient.createService(ApiService.class)
                .doctorAuthorized(body);
    }

    /**
     * Each map entry is a named RequestBody part passed on as is; its keys are not checked here.
     */
    @Override
    public Observable<BaseResponseBean<UploadImgResultBean>> uploadImages(Map<String, RequestBody> images) {
        // Only this method applies RxHelper.composeSchedulers(); fetchOrganization returns the
        // Observable untouched, so any scheduling for that call must be added by the caller.
        return ApiClient.createService(ApiService.class)
                .uploadImage(images)
                .compose(RxHelper.composeSchedulers());
    }
}
