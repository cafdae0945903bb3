/*
 * Chat-screen data source that forwards each request to ApiService: reminders, completing and
 * restarting a diagnosis, message history, the last diagnosis and its expiry time. Some calls take
 * form-style maps and others a prepared RequestBody, and each returns the ApiService Observable as
 * is.
 */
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
	public Observable<BaseResponseBean<String>> remindPatientByForm(Map<String, Object> map) {
		// This is the form-map variant of the reminder; remindPatient below sends a RequestBody
		// instead.
		return ApiClient.createService(ApiService.class).remindPatientMsgByForm(map);
	}

	@Override
	public Observable<BaseResponseBean<JSONObject>> completeDiagnosis(@FieldMap Map<String, Object> paramsMap) {
		// Retrofit builds requests from the ApiService declarations, so @FieldMap and @Body on
		// these repository parameters do not change what is sent.
		return ApiClient.createService(ApiService.class).completeDiagnosis(paramsMap);
	}

	@Override
	public Observable<BaseResponseBean<JSONObject>> restartDiagnosis(Map map) {
		// This takes a raw Map, so key and value types are not checked at compile time.
		return ApiClient.createService(ApiService.class).restartDiagnosis(map);
	}

	@Override
	public Observable<BaseResponseBean<MessageHistoryListBean>> fetchMessageHistory(@Body RequestBody body) {

		return ApiClient.createService(ApiService.class).getMessageHistory(body);
	}

	@Override public Observable<BaseResponseBean<MessageLastDiagnosisBean>> fetchLastDiagnosis(@Body RequestBody body) {

		return ApiClient.createService(ApiService.class).getLastDiagnosis(body);
	}

	@Override public Observable<BaseResponseBean> remindPatient(RequestBody body) {

		// Returns a raw BaseResponseBean with no typed payload, unlike remindPatientByForm's
		// String.
		return ApiClient.createService(ApiService.class).remindPatientMsg(body);
	}

	@Override public Observable<BaseResponseBean<String>> fetchDiagnosisExpireTime(@Body RequestBody body) {

		return ApiClient.createService(ApiService.class).getDiagnosisOrderExpireTime(body);
	}

}
