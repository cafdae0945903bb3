/*
 * Declares the calls for uploading a medical record: a batch image upload that returns a list of
 * strings, and a save of a MedicalRecordBean. The view has callbacks for uploaded images, success
 * and upload failure.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * 病历上传 contract
 */
public interface MedicalRecordUploadContract {
    interface MedicalRecordUploadService extends IBaseModel {
        Observable<BaseResponseBean<String>> requestSaveMedicalRecord(MedicalRecordBean body);

        Observable<BaseResponseBean<List<String>>> requestUploadImages(List<File> fileList);
    }

    interface MedicalRecordUploadView extends IBaseView {
        void showUploadError();

        void onUpdateSuccess();

        void showUploadedImages(List<String> imgUrls);
    }
}
