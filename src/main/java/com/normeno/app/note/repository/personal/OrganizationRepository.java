/*
 * Standalone institution lookup that forwards a parameter map to the same institutionList endpoint
 * as OrganizationInfoRepository.fetchOrganizations, without extending BaseRepository or
 * implementing a contract, and returns the Observable without subscribing.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述: 数据仓库
 */

public class OrganizationRepository {

    public static OrganizationRepository create() {
        return new OrganizationRepository();
    }

    public Observable<BaseResponseBean<OrganizationResponseBean>> fetchOrganizations(Map<String, Object> params) {
        return ApiClient.createService(ApiService.class).institutionList(params);
    }
}
