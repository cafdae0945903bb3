/*
 * Chat screen contract. The Model fetches the message history and the last diagnosis, completes or
 * restarts a diagnosis, fetches its expire time and reminds the patient. Some methods take an
 * OkHttp RequestBody and the others take a key-value map. The View gets the history, the last
 * diagnosis, and callbacks for a reminder, a restart and a completion.
 */
package com.normeno.app.note.contract.message;

import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.message.MessageHistoryListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;

/**
 * 聊天页 Contract。
 */
public interface MessageContract {

    interface Model extends IBaseModel {
        /**
         * The request body is built by the caller, and the result is a MessageHistoryListBean.
         */
        Observable<BaseResponseBean<MessageHistoryListBean>> fetchMessageHistory(
                @Body RequestBody body
        );

        /**
         * Parameters come as a map, and the payload is an org.json JSONObject.
         */
        Observable<BaseResponseBean<JSONObject>> completeDiagnosis(
                @FieldMap Map<String, Object> params
        );

        /**
         * The expire time comes back as a String.
         */
        Observable<BaseResponseBean<String>> fetchDiagnosisExpireTime(@Body RequestBody body);

        /**
         * Uses a raw BaseResponseBean with no typed payload.
         */
        Observable<BaseResponseBean> remindPatient(@Body RequestBody body);

        Observable<BaseResponseBean<MessageLastDiagnosisBean>> fetchLastDiagnosis(
                @Body RequestBody body
        );

        /**
         * Takes a map and returns a JSONObject payload, the same as completeDiagnosis.
         */
        Observable<BaseResponseBean<JSONObject>> restartDiagnosis(
                Map<String, Object> map
        );

        /**
         * A second reminder call that takes a map instead of a request body and returns a String
         * payload.
         */
        Observable<BaseResponseBean<String>> remindPatientByForm(
                Map<String, Object> map
        );
    }

    interface View extends IBaseView {
        void onPatientReminded();

        void showLastDiagnosis(MessageLastDiagnosisBean bean);

        void showHistory(MessageHistoryListBean bean);

        void onDiagnosisRestarted();

        void onDiagnosisCompleted();
    }
}
