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
        Observable<BaseResponseBean<MessageHistoryListBean>> fetchMessageHistory(
                @Body RequestBody body
        );

        Observable<BaseResponseBean<JSONObject>> fetchMessageStatus(
                @FieldMap Map<String, Object> params
        );

        Observable<BaseResponseBean<String>> sendMessageText(@Body RequestBody body);

        Observable<BaseResponseBean> markMessageRead(@Body RequestBody body);

        Observable<BaseResponseBean<MessageLastDiagnosisBean>> sendDiagnosisMessage(
                @Body RequestBody body
        );

        Observable<BaseResponseBean<JSONObject>> deleteMessage(
                Map<String, Object> map
        );

        Observable<BaseResponseBean<String>> fetchMessageToken(
                Map<String, Object> map
        );
    }

    interface View extends IBaseView {
        void showLoading();

        void showLastDiagnosis(MessageLastDiagnosisBean bean);

        void showHistory(MessageHistoryListBean bean);

        void showEmpty();

        void finishRefresh();
    }
}
