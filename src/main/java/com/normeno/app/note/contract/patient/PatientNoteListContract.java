/*
 * Declares paged loading of a patient's notes by patient id, offset and limit, and a view that
 * receives each page with a has-next flag and controls refresh and load-more.
 */
package com.normeno.app.note.contract.patient;

import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.app.note.bean.patient.PatientNoteListBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 患者便签列表 contract
 */
public interface PatientNoteListContract {
    interface PatientNoteListService extends IBaseModel {
        /**
         * Returns a wrapper bean, while the view receives a plain List of PatientNoteBean plus
         * hasNext.
         */
        Observable<BaseResponseBean<PatientNoteListBean>> requestPatientNoteList(String patientId, int offset, int limit);
    }

    interface PatientNoteListView extends IBaseView {
        void hideRefresh();

        void showLoading();

        void showPatientNotes(List<PatientNoteBean> PatientNoteBeanList, boolean hasNext);

        void setLoadMoreEnabled(boolean isEnabled);
    }
}
