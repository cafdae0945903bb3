package com.normeno.app.note.repository;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.NotifySettingContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import java.util.Map;

import okhttp3.ac;

public class SettingRepository extends BaseRepository implements NotifySettingContract.Model {
	public static SettingRepository create() {
		return new SettingRepository();
	}

	@Override
	public z<BaseResponseBean> saveNotifySetting(Map<String, Object> map) {
		return ApiClient.createService(ApiService.class).saveNotifySetting(map);
	}

	@Override
	public z<BaseResponseBean<NotifySettingBean>> getNotifySetting() {
		return ApiClient.createService(ApiService.class).getNotifySetting();
	}

	@Override public z<BaseResponseBean<String>> updateSetting(ac body) {
		return ApiClient.createService(ApiService.class).updateSetting(body);
	}

}
