/*
 * Fetches a single case note by id: the id is placed in a parameter map under the key noteId and
 * passed to the API service's note query call.
 */
package com.normeno.app.note.repository.patient;

import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.patient.PatientNoteContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class PatientNoteRepository extends BaseRepository implements PatientNoteContract.PatientNoteService {
    public static PatientNoteRepository create() {
        return new PatientNoteRepository();
    }

    @Override
    public Observable<BaseResponseBean<PatientNoteBean>> requestPatientNote(int diseaseLogId) {
        // Unlike the other patient repositories, no doctor id or token is added, so the request
        // carries only the note id.
        Map<String, Object> headParams = RequestHelper.newBuilder()
                .put("noteId", diseaseLogId)
                .toMap();

        return ApiClient.createService(ApiService.class).querySufferNote(headParams);
    }
}
