/*
 * Pairs a Model for patient lookup and search history with a View that displays results. All Model
 * calls return RxJava Observables of BaseResponseBean.
 */
package com.normeno.app.note.medication.contract;

import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface PatientContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseBean<List<String>>> fetchSearchHistory(Map params);
        /**
         * Takes an okhttp3 RequestBody, so the caller builds the request body, unlike the
         * Map-based history calls.
         */
        Observable<BaseResponseBean<List<PatientInfoBean>>> fetchPatients(RequestBody params);
        Observable<BaseResponseBean<String>> deleteSearchHistory(Map params);
    }


    interface View extends IBaseView {
        /**
         * 显示患者列表
         * @param patients
         */
        void showPatients(List<PatientInfoBean> patients,String key);

        void showSearchHistoryCleared(String result);
    }
}
