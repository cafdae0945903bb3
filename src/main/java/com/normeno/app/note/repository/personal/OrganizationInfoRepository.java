/*
 * Backs the department screen's model with three lookups, for institutions, professions and
 * departments, each forwarding the caller's parameter map to its own ApiService endpoint and
 * returning the Observable without subscribing. The methods share no state and build no parameters
 * themselves, so any ordering between them and the keys each map holds are up to the caller.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.personal.DepartmentResponseBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.bean.personal.ProfessionResponseBean;
import com.normeno.app.note.personal.contract.DepartmentContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class OrganizationInfoRepository extends BaseRepository implements DepartmentContract.Model {

    /**
     * Static factory; the repository has no fields, so separate instances are interchangeable.
     */
    public static OrganizationInfoRepository create() {
        return new OrganizationInfoRepository();
    }

    @Override
    public Observable<BaseResponseBean<OrganizationResponseBean>> fetchOrganizations(Map<String, Object> params) {
        return ApiClient.createService(ApiService.class).institutionList(params);
    }

    @Override
    public Observable<BaseResponseBean<ProfessionResponseBean>> fetchProfessions(Map<String, Object> params) {
        return ApiClient.createService(ApiService.class).professionalList(params);
    }

    @Override
    public Observable<BaseResponseBean<DepartmentResponseBean>> fetchDepartments(Map<String, Object> params) {
        return ApiClient.createService(ApiService.class).officeList(params);
    }
}
