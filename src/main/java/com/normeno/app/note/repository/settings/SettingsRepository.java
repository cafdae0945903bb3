package com.normeno.app.note.repository.settings;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.settings.SettingsContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.subscribers.c;
import io.reactivex.z;

import okhttp3.RequestBody;
import okhttp3.ae;

/**
 * 描述:   设置数据
 */
public class SettingsRepository extends BaseRepository implements SettingsContract.SettingsService {

    public static SettingsRepository create() {
        return new SettingsRepository();
    }

    @Override
    public z<BaseResponseBean<VersionInfo>> checkAppVersion(RequestBody params) {
        return ApiClient.createService(ApiService.class).checkAppVersion(params);
    }

    public c<ae> downloadFile(String url, c<ae> observer) {
        return ApiClient.createService(ApiService.class).downloadFile(url)
                .c(io.reactivex.f.b_2.b())
                .a(io.reactivex.f.b_2.b())
                .e(observer);
    }

    @Override
    public z<BaseResponseBean> saveDoctorLog(RequestBody params) {
        return ApiClient.createService(ApiService.class).saveDoctorLog(params);
    }

    @Override
    public z<BaseResponseBean<NotifySettingBean>> requestNotifySetting() {
        return ApiClient.createService(ApiService.class).getNotifySetting();
    }
}
