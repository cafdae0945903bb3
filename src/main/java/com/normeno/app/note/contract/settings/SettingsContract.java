/*
 * Declares fetches of notification settings and version info plus saving a doctor log, and a view
 * callback for each result. The version and log calls take a prebuilt OkHttp RequestBody.
 */
package com.normeno.app.note.contract.settings;

import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 设置 contract
 */
public interface SettingsContract {
    interface SettingsService extends IBaseModel {
        Observable<BaseResponseBean<NotifySettingBean>> requestNotifySetting();

        Observable<BaseResponseBean<VersionInfo>> requestVersionInfo(RequestBody ac);

        /**
         * Uses a raw BaseResponseBean, so no typed payload comes back, and the view gets only
         * onDoctorLogSaved.
         */
        Observable<BaseResponseBean> requestSaveDoctorLog(RequestBody ac);
    }

    interface SettingsView extends IBaseView {
        void onDoctorLogSaved();

        void showVersionInfo(VersionInfo versionInfo);

        void showNotifySetting(NotifySettingBean notifySetting);
    }
}
