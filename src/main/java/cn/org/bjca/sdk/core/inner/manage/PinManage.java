/*
 * Remembers the user's signing PIN for a chosen number of days. rememberPin checks that a
 * certificate exists and that keepDays is within 1 to 60, then stores the context, listener and
 * days in static fields. It fetches a signId from the server and runs a Signet signature that
 * prompts for the PIN and hands it back, and savePinSafe writes it Base64-encoded with the keep
 * period under savePinSafe. getPinRemember and hasValidPin read it back, and SignetSignManage uses
 * them to sign without prompting. Because the fields are static, a second rememberPin call
 * replaces the listener and keepDay of one still running.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.callback.SignDataBackPinCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PinManage {

	private static WeakReference<Context> contextRef;

	private static int keepDay;

	private static YWXListener listener;

	/**
	 * 获取signId然后验证Pin
	 */
	public static void rememberPin(Context context, String bizCode, int keepDays, YWXListener callback) {
		boolean isCert = UserModel.existsCert();
		if (!isCert) {
			// With a null callback, the errors are silently dropped.
			if (callback != null) {
				ResultBean resultBean = new ResultBean("1001", ErrorHint.CERT_NOT_EXISTS);
				callback.callback(resultBean.toJson());
			}
		} else if (keepDays < 1 || keepDays > 60) {
			if (callback != null) {
				ResultBean resultBean = new ResultBean("1008", ErrorHint.PIN_KEEP_DAY_ERROR);
				callback.callback(resultBean.toJson());
			}
		} else {
			// Held weakly; verifyPin needs the context still alive when the signId arrives, since
			// get() otherwise returns null.
			contextRef = new WeakReference<>(context);
			listener = callback;
			keepDay = keepDays;
			getSignId(bizCode, new ISignGetId() {
				@Override
				public void signIdGetSuccess(String signId, String successCode) {
					verifyPin(signId);
				}

				@Override
				public void signIdGetFailure(String errCode, String errMsg) {
					// The raw server status and message are returned without ErrorCode mapping.
					ResultBean resultBean = new ResultBean(errCode, errMsg);
					if (listener != null) listener.callback(resultBean.toJson());
				}
			});
		}
	}


	/* 通过签名让用户输入Pin，成功后保存Pin */
	static void verifyPin(String signId) {
		Context context = contextRef.get();
		// Called for its effect only; the returned instance is not used.
		SignetManager.getSignetInstance(context);
		String msspId = UserModel.getMsspId();
		SignetCoreApi.useCoreFunc(new SignDataBackPinCallBack(context, msspId, signId) {
			@Override
			public void onSignDataPinResult(SignDataPinResult result) {
				String errorCode = result.getErrCode();
				if (TextUtils.equals(errorCode, "0x00000000")) {
					savePinSafe(result.getPin());
				} else {
					ResultBean resultBean = new ResultBean();
					// This code is reported as status 3000 with the plain message and is not
					// logged; any other code keeps its value, gets an [X] suffix and is logged.
					if (TextUtils.equals(errorCode, "0x11000001")) {
						resultBean.setStatus("3000");
						resultBean.setMessage(result.getErrMsg());
					} else {
						resultBean.setStatus(errorCode);
						resultBean.setMessage(result.getErrMsg() + "[X]");
						Logs.e(result.getErrCode() + "[errorCode:]" + result.getErrMsg());
					}
					if (listener != null) listener.callback(resultBean.toJson());
				}
			}
		});
	}

	/**
	 * 获取签名的signId
	 *
	 * @param bizCode 业务id
	 */
	static void getSignId(String bizCode, final ISignGetId callback) {
		final String userId = UserModel.getUserId();
		String url_signId = ApiUrls.getInstance().getSignIdUrl();
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userId);
		NetManage.get(url_signId, params, new INet() {
			@Override
			public void callback(NetBean netBean) {
				if (netBean.check()) {
					// The server's businessId is used as the signId; the second argument is always
					// null here.
					callback.signIdGetSuccess(netBean.getData().getBusinessId(), null);
				} else {
					callback.signIdGetFailure(netBean.getStatus(), netBean.getMessage());
				}
			}
		});
	}

	/**
	 * 获取Pin保存信息
	 */
	static PinRememberBean getPinRemember() {
		PinRememberBean pinRememberBean = null;
		Gson gson = new Gson();
		// savePin is preferred over savePinSafe; if both are empty or missing the result is null,
		// and malformed JSON is logged and also yields null.
		String saveJson = LocalDataManager.get("savePin", null);
		if (TextUtils.isEmpty(saveJson)) {
			saveJson = LocalDataManager.get("savePinSafe", null);
			if (TextUtils.isEmpty(saveJson)) {
				return null;
			}
		}
		try {
			pinRememberBean = gson.fromJson(saveJson, PinRememberBean.class);
		} catch (JsonSyntaxException e) {
			Logs.e("getPinRememberBean()", e);
		}
		return pinRememberBean;
	}

	/**
	 * 是否存在有效的Pin保存信息
	 */
	public static boolean hasValidPin() {
		PinRememberBean pinRememberBean = PinManage.getPinRemember();
		return pinRememberBean != null && pinRememberBean.pinValid();
	}

	private static void savePinSafe(String pin) {
		PinRememberBean pinRememberBean = new PinRememberBean();
		pinRememberBean.setKeepDay(keepDay);
		pinRememberBean.saveTime();
		// Base64.DEFAULT output ends with a line break, and getBytes uses the platform default
		// charset.
		pinRememberBean.setPinSafe(Base64.encodeToString(pin.getBytes(), Base64.DEFAULT));
		LocalDataManager.save("savePinSafe", pinRememberBean.getGson());
		ResultBean resultBean = new ResultBean("0", ErrorHint.SUCCESS);
		if (listener != null) listener.callback(resultBean.toJson());
	}
}
