/*
 * Declares a lookup of one patient note by its int id, returned through an RxJava Observable, and
 * a view callback that receives the resulting PatientNoteBean.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

/**
 * 患者便签 contract
 */
public interface PatientNoteContract {
    interface PatientNoteService extends IBaseModel {
        Observable<BaseResponseBean<PatientNoteBean>> requestPatientNote(int noteId);
    }

    interface PatientNoteView extends IBaseView {
        void showPatientNote(PatientNoteBean patientNoteBean);
    }
}
