package com.normeno.app.note.repository.message;

import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.message.MessageContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.message.MessageHistoryListBean;

import io.reactivex.z;

import java.util.Map;

import okhttp3.ac;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;

public class MessageRepository extends BaseRepository implements MessageContract.Model {
	public static MessageRepository create() {
		return new MessageRepository();
	}

	@Override
	public z<BaseResponseBean<String>> postMessage(Map<String, Object> map) {
		return ApiClient.createService(ApiService.class).postMessage(map);
	}

	@Override
	public z<BaseResponseBean<JSONObject>> getMessageData(@FieldMap Map<String, Object> paramsMap) {
		return ApiClient.createService(ApiService.class).getMessageData(paramsMap);
	}

	@Override
	public z<BaseResponseBean<String>> updateMessage(Map map) {
		return (z<BaseResponseBean<String>>) (z) ApiClient.createService(ApiService.class).updateMessage(map);
	}

	@Override
	public z<BaseResponseBean<MessageHistoryListBean>> getMessageHistory(@Body ac body) {

		return ApiClient.createService(ApiService.class).getMessageHistory(body);
	}

	@Override public z<BaseResponseBean<MessageLastDiagnosisBean>> getLastDiagnosis(@Body ac body) {

		return ApiClient.createService(ApiService.class).getLastDiagnosis(body);
	}

	@Override public z<BaseResponseBean> syncMessage(ac body) {

		return ApiClient.createService(ApiService.class).syncMessage(body);
	}

	@Override public z<BaseResponseBean<String>> sendMessage(@Body ac body) {

		return ApiClient.createService(ApiService.class).sendMessage(body);
	}

}
