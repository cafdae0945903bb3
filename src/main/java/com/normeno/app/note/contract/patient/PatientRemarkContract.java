/*
 * Pairs the model and view for saving a patient's remark name: the service posts a request body
 * and emits a wrapped String, and the view gets either the saved result or the error with its
 * message.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 患者备注名设置
 */
public interface PatientRemarkContract {
    interface PatientRemarkService extends IBaseModel {
        Observable<BaseResponseBean<String>> requestSaveRemark(RequestBody body);
    }

    interface PatientRemarkView extends IBaseView {

        void showRemarkSaved(String result);

        void showSaveRemarkError(Throwable e, String errorMsg);
    }
}
