/*
 * Provides settings-related network calls: the app version check, file download, saving a doctor
 * log and loading notification settings. Most methods pass a caller-built body to ApiService and
 * return the Observable without subscribing. downloadFile is different: it subscribes itself and
 * runs the transfer right away.
 */
package com.normeno.app.note.repository.settings;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.settings.SettingsContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 描述:   设置数据
 */
public class SettingsRepository extends BaseRepository implements SettingsContract.SettingsService {

    public static SettingsRepository create() {
        return new SettingsRepository();
    }

    /**
     * The caller builds the entire request body, and it is forwarded unchanged.
     */
    @Override
    public Observable<BaseResponseBean<VersionInfo>> requestVersionInfo(RequestBody params) {
        return ApiClient.createService(ApiService.class).checkAppVersion(params);
    }

    /**
     * This method subscribes immediately. The download runs on the io scheduler, and the
     * observer's callbacks also arrive on io, so the observer must not update views directly.
     * subscribeWith returns the same observer that was passed in, and the caller can use it to
     * dispose the download.
     */
    public DisposableSubscriber<ResponseBody> downloadFile(String url, DisposableSubscriber<ResponseBody> observer) {
        return ApiClient.createService(ApiService.class).downloadFile(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(observer);
    }

    /**
     * Returns a BaseResponseBean with no payload type, so callers can only read its status fields.
     */
    @Override
    public Observable<BaseResponseBean> requestSaveDoctorLog(RequestBody params) {
        return ApiClient.createService(ApiService.class).saveDoctorLog(params);
    }

    /**
     * Takes no parameters. Any identity information has to travel with the request outside this
     * class.
     */
    @Override
    public Observable<BaseResponseBean<NotifySettingBean>> requestNotifySetting() {
        return ApiClient.createService(ApiService.class).getNotifySetting();
    }
}
