/*
 * Serves the notify-setting data calls by forwarding each one to an ApiService created through
 * ApiClient and returning that Observable unchanged.
 */
package com.normeno.app.note.repository;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.NotifySettingContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class SettingRepository extends BaseRepository implements NotifySettingContract.Model {
	public static SettingRepository create() {
		return new SettingRepository();
	}

	@Override
	public Observable<BaseResponseBean> saveConsultingFee(Map<String, Object> map) {
		// The caller builds the map, and it is passed through without any added keys.
		return ApiClient.createService(ApiService.class).setFee(map);
	}

	@Override
	public Observable<BaseResponseBean<NotifySettingBean>> fetchNotifySetting() {
		return ApiClient.createService(ApiService.class).getNotifySetting();
	}

	/**
	 * The caller builds the request body; the response payload is a String.
	 */
	@Override public Observable<BaseResponseBean<String>> updateNotifySetting(RequestBody body) {
		return ApiClient.createService(ApiService.class).updateSetting(body);
	}

}
