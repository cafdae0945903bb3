/*
 * Contract between a notification-settings screen and its data source. The Model returns RxJava
 * Observables of BaseResponseBean to load the settings, update them and save a consulting fee. The
 * View receives the loaded setting, the loading state, errors and messages.
 */
package com.normeno.app.note.contract;

import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 通知设置页面契约
 */
public interface NotifySettingContract {
    interface Model extends IBaseModel {
        Observable<BaseResponseBean<NotifySettingBean>> fetchNotifySetting();

        /**
         * Takes a ready-built OkHttp RequestBody, so the caller picks the encoding.
         */
        Observable<BaseResponseBean<String>> updateNotifySetting(RequestBody body);

        /**
         * Uses a raw BaseResponseBean with no typed payload, and its parameters come as a loose
         * key-value map.
         */
        Observable<BaseResponseBean> saveConsultingFee(Map<String, Object> map);
    }

    interface View extends IBaseView {

        void showLoading();

        void showNotifySetting(NotifySettingBean setting);

        /**
         * 出错信息
         */
        void showError(String msg);

        void showMessage(String msg);
    }
}
