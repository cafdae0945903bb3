/*
 * Pages through a patient's case notes for the current doctor. The patient id, the doctor id from
 * stored user info and the paging values are put into a parameter map rather than a request body,
 * then passed to the API service's note search call.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.PatientNoteListBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.PatientNoteListContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述: 患者病案列表仓库
 */
public class PatientNoteListRepository extends BaseRepository implements PatientNoteListContract.PatientNoteListService {
    public static PatientNoteListRepository create() {

        return new PatientNoteListRepository();
    }

    @Override
    public Observable<BaseResponseBean<PatientNoteListBean>> requestPatientNoteList(String patientId, int pageNo, int pageSize) {
        // The keys sent differ from the parameter names: patientId goes out as sofferId, pageNo as
        // page and pageSize as rows, so renaming a key changes the request.
        Map<String, Object> head = RequestHelper.newBuilder()
                .put("sofferId", patientId)
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("page", pageNo)
                .put("rows", pageSize)
                .toMap();
        return ApiClient.createService(ApiService.class).searchSufferNote(head);
    }


}
