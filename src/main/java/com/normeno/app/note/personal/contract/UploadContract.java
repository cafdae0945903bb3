package com.normeno.app.note.personal.contract;

import com.normeno.app.note.bean.UploadImgResultBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import java.util.Map;

import okhttp3.RequestBody;

public interface UploadContract {

    interface Model extends IBaseModel {
        z<BaseResponseBean<UploadImgResultBean>> uploadImages(Map<String, RequestBody> params);

        z<BaseResponseBean<OrganizationResponseBean>> fetchOrganization(RequestBody params);
    }


    interface View2 extends IBaseView {
        void onAvatarUploaded(String filePath,String url);
        void onSubmitSuccess();
        void dismissLoading();
    }

}
