package com.normeno.app.note.contract.patient;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 通用图片上传
 */
public interface ImageUploadContract {
    interface ImageUploadService extends IBaseModel {
        Observable<BaseResponseBean<String>> requestUploadImage(RequestBody body);
    }

    interface ImageUploadView extends IBaseView {

        void showImageUrl(String imgUrl);

        void showUploadError(Throwable e, String errorMsg);
    }
}
