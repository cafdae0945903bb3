/*
 * Pairs three Model fetches, for departments, organizations and professions, with three View
 * display methods. Each fetch takes a Map<String, Object> of parameters and returns an RxJava
 * Observable of a BaseResponseBean around its own response bean. Each response bean type matches
 * exactly one View method.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.app.note.bean.personal.DepartmentResponseBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.bean.personal.ProfessionResponseBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public interface DepartmentContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseBean<DepartmentResponseBean>> fetchDepartments(Map<String,Object> params);

        Observable<BaseResponseBean<OrganizationResponseBean>> fetchOrganizations(Map<String,Object> params);

        Observable<BaseResponseBean<ProfessionResponseBean>> fetchProfessions(Map<String,Object> params);
    }


    interface View extends IBaseView {
        void showDepartments(DepartmentResponseBean beans);
        void showOrganizations(OrganizationResponseBean beans);
        void showProfessions(ProfessionResponseBean beans);
    }
}
