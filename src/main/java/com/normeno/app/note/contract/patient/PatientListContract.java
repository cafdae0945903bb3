/*
 * Declares a fetch of the patient list that takes no parameters, wrapped in BaseResponseBean and
 * delivered as an RxJava Observable, and a view that shows loading and the list.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.PatientItemBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 患者列表 contract
 */
public interface PatientListContract {
    interface PatientListService extends IBaseModel {
        Observable<BaseResponseBean<List<PatientItemBean>>> requestPatientList();
    }

    interface PatientListView extends IBaseView {
        void showLoading();

        void showPatientList(List<PatientItemBean> patientItemBeanList);
    }
}
