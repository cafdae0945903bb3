package com.normeno.app.note.medication.contract;

import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface PatientContract {

    interface Model extends IBaseModel {
        z<BaseResponseBean<List<String>>> fetchPatientNames(Map params);
        z<BaseResponseBean<List<PatientInfoBean>>> fetchPatients(RequestBody params);
        z<BaseResponseBean<String>> fetchPatientTip(Map params);
    }


    interface View2 extends IBaseView {
        /**
         * 显示患者列表
         * @param patients
         */
        void showPatients(List<PatientInfoBean> patients,String key);

        void showPatientTip(String tip);
    }
}
