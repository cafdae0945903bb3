/*
 * Pairs image upload and an organization fetch in the Model with avatar, submit and loading
 * callbacks in the View. Both Model calls take prebuilt okhttp3 request bodies.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.app.note.bean.UploadImgResultBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface UploadContract {

    interface Model extends IBaseModel {
        /**
         * Each map entry is keyed by a String and carries its own encoded RequestBody.
         */
        Observable<BaseResponseBean<UploadImgResultBean>> uploadImages(Map<String, RequestBody> params);

        Observable<BaseResponseBean<OrganizationResponseBean>> fetchOrganization(RequestBody params);
    }


    interface IView extends IBaseView {
        /**
         * Receives both the local file path and the returned url, so the View can match the upload
         * to the file it chose.
         */
        void onAvatarUploaded(String filePath,String url);
        void onSubmitSuccess();
        void dismissLoading();
    }

}
