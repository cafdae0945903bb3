package com.normeno.app.note.contract.settings;

import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import okhttp3.ac;

/**
 * 设置 contract
 */
public interface SettingsContract {
    interface SettingsService extends IBaseModel {
        z<BaseResponseBean<NotifySettingBean>> requestNotifySetting();

        z<BaseResponseBean<VersionInfo>> requestVersionInfo(ac ac);

        z<BaseResponseBean> requestUpdateNotifySetting(ac ac);
    }

    interface SettingsView extends IBaseView {
        void showLoading();

        void showVersionInfo(VersionInfo versionInfo);

        void showNotifySetting(NotifySettingBean notifySetting);
    }
}
