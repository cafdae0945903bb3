package com.normeno.app.note.contract.message;

import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.message.MessageHistoryListBean;

import io.reactivex.z;

import java.util.Map;

import okhttp3.ac;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;

/**
 * 聊天页 Contract。
 */
public interface MessageContract {

    interface Model extends IBaseModel {
        z<BaseResponseBean<MessageHistoryListBean>> fetchMessageHistory(
                @Body ac body
        );

        z<BaseResponseBean<JSONObject>> fetchMessageStatus(
                @FieldMap Map<String, Object> params
        );

        z<BaseResponseBean<String>> sendMessageText(@Body ac body);

        z<BaseResponseBean> markMessageRead(@Body ac body);

        z<BaseResponseBean<MessageLastDiagnosisBean>> sendDiagnosisMessage(
                @Body ac body
        );

        z<BaseResponseBean<String>> deleteMessage(
                Map<String, Object> map
        );

        z<BaseResponseBean<String>> fetchMessageToken(
                Map<String, Object> map
        );
    }

    interface View2 extends IBaseView {
        void showLoading();

        void showLastDiagnosis(MessageLastDiagnosisBean bean);

        void showHistory(MessageHistoryListBean bean);

        void showEmpty();

        void finishRefresh();
    }
}
