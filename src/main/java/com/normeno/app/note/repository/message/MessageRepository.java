package com.normeno.app.note.repository.message;

import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.contract.message.MessageContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.message.MessageHistoryListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;

public class MessageRepository extends BaseRepository implements MessageContract.Model {
	public static MessageRepository create() {
		return new MessageRepository();
	}

	@Override
	public Observable<BaseResponseBean<String>> fetchMessageToken(Map<String, Object> map) {
		return ApiClient.createService(ApiService.class).postMessage(map);
	}

	@Override
	public Observable<BaseResponseBean<JSONObject>> fetchMessageStatus(@FieldMap Map<String, Object> paramsMap) {
		return ApiClient.createService(ApiService.class).getMessageData(paramsMap);
	}

	@Override
	public Observable<BaseResponseBean<JSONObject>> deleteMessage(Map map) {
		return ApiClient.createService(ApiService.class).updateMessage(map);
	}

	@Override
	public Observable<BaseResponseBean<MessageHistoryListBean>> fetchMessageHistory(@Body RequestBody body) {

		return ApiClient.createService(ApiService.class).getMessageHistory(body);
	}

	@Override public Observable<BaseResponseBean<MessageLastDiagnosisBean>> sendDiagnosisMessage(@Body RequestBody body) {

		return ApiClient.createService(ApiService.class).getLastDiagnosis(body);
	}

	@Override public Observable<BaseResponseBean> markMessageRead(RequestBody body) {

		return ApiClient.createService(ApiService.class).syncMessage(body);
	}

	@Override public Observable<BaseResponseBean<String>> sendMessageText(@Body RequestBody body) {

		return ApiClient.createService(ApiService.class).sendMessage(body);
	}

}
