/*
 * Contract for chat pinning: the model sends a JSON request body to set or query a conversation's
 * pinned state and emits a Boolean wrapped in BaseResponseBean. The view receives the bare Boolean
 * through one callback per request.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

/**
 * @Desc:  聊天置顶
 */
public interface ChatTopContract {

    interface Model extends IBaseModel {
        /**
         * 设置会话置顶
         * @param params
         */
        Observable<BaseResponseBean<Boolean>> requestSetTop(@Body RequestBody params);

        /**
         * 查询会话是否置顶
         * @param params
         */
        Observable<BaseResponseBean<Boolean>> requestIsTop(@Body RequestBody params);

    }

    interface View extends IBaseView {
        /**
         * 显示会话是否置顶
         * @param status
         */
        void showChatTop(Boolean status);

        /**
         * 显示设置置顶结果
         * @param status
         */
        void showSetTopResult(Boolean status);
    }
}
