package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTempBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTotalBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import java.io.File;
import java.util.List;

/**
 * 用药 contract
 */
public interface DrugUsageContract {

    interface DrugUsageService extends IBaseModel {

        z<BaseResponseBean<DrugTakeUsageTempBean>> requestUsageTemp();

        z<BaseResponseBean<String>> requestUploadImage(File img, String patientId);

        z<BaseResponseBean<PatientDetailBean>> requestPatientDetail(String patientId);

        z<BaseResponseBean<String>> requestSubmitUsage(String patientId, String usageType, String dateFrom, String dateTo, List<DrugInfoBean>
                drugs, String drugRemark, String drugTip);

        z<BaseResponseBean<DrugTakeUsageTempBean>> requestUsageDefault();

        z<BaseResponseBean<PatientHempBean>> requestPatientHemp(String patientId);

        z<BaseResponseBean<DrugTakeUsageTempBean>> requestUsageTempCopy();
    }

    interface DrugUsageView extends IBaseView {

        void showLoading();

        void showUsageCount(int count);

        void showUsageDetail(DrugTakeUsageTotalBean drugTakeUsage, DrugInfoBean cacheDrugInfo, int type);

        void showPatientDetail(PatientDetailBean patientDetailBean);

        void hideLoading();

        void showEmpty();

        void setRefreshing(boolean refreshing);

        void showError();
    }
}
