package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.UploadImgResultBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.personal.contract.UploadContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.rx.RxHelper;

import io.reactivex.z;

import java.util.Map;

import okhttp3.ac;

public class OrganizationUploadRepository extends BaseRepository implements UploadContract.Model {

    public static OrganizationUploadRepository create() {
        return new OrganizationUploadRepository();
    }

    @Override
    public z<BaseResponseBean<OrganizationResponseBean>> fetchOrganization(ac body) {
        return ApiClient.createService(ApiService.class)
                .updateDoctorPatientManager(body);
    }

    @Override
    public z<BaseResponseBean<UploadImgResultBean>> uploadImages(Map<String, ac> images) {
        return ApiClient.createService(ApiService.class)
                .uploadImage(images)
                .compose(RxHelper.composeSchedulers());
    }
}
