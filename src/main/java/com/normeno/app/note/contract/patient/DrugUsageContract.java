/*
 * Declares the data calls and screen callbacks for recording a patient's medication usage: lookups
 * for frequency, dosage and take-method options, patient detail and another patient record, an
 * image upload, and a final submission. Each service call returns an RxJava Observable of
 * BaseResponseBean, and the view side covers loading, empty, error, refresh and submit-success
 * states.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTempBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTotalBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * 用药 contract
 */
public interface DrugUsageContract {

    interface DrugUsageService extends IBaseModel {

        Observable<BaseResponseBean<DrugTakeUsageTempBean>> requestFrequencyData();

        Observable<BaseResponseBean<String>> requestUploadImage(File img, String patientId);

        Observable<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String patientId);

        /**
         * Takes the usage type, a date range as strings, the drug list and two free-text fields,
         * and its response body is a String.
         */
        Observable<BaseResponseBean<String>> requestSubmitUsage(String patientId, String usageType, String dateFrom, String dateTo, List<DrugInfoBean>
                drugs, String drugRemark, String drugTip);

        Observable<BaseResponseBean<DrugTakeUsageTempBean>> requestDosageData();

        Observable<BaseResponseBean<PatientHempBean>> requestPatientHemp(String patientId);

        Observable<BaseResponseBean<DrugTakeUsageTempBean>> requestTakeMethodData();
    }

    interface DrugUsageView extends IBaseView {

        void showLoading();

        void showUsageCount(int count);

        /**
         * Receives the combined usage bean with a single cached drug entry and an int type code.
         */
        void showUsageDetail(DrugTakeUsageTotalBean drugTakeUsage, DrugInfoBean cacheDrugInfo, int type);

        void showPatientDetail(PatientDetailBean patientDetailBean);

        void hideLoading();

        void showEmpty();

        void onSubmitSuccess();

        void setRefreshing(boolean refreshing);

        void showError();
    }
}
