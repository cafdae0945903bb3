/*
 * Drives certificate issuance for a client: first download, update and reset all run the same
 * chain, while viewCertDetail only fetches and shows the current certificate. fetchCertInfo
 * requests an activation code, and saveCertData records the returned user and app ids.
 * registerSignet then registers with the Signet component, and onCertIssued clears remembered
 * PINs, reads the RSA and SM2 certificates and posts them to the bind endpoint. Finally,
 * CertBindCallback stores the result locally and reports to the CertActiveHandler. The chain is
 * asynchronous and passes its state through instance fields, so a second flow started on the same
 * instance before the first ends overwrites the first flow's context, listener, ids and certType.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;
import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.cert.CertActiveHandler;
import cn.org.bjca.sdk.core.inner.listener.ICertActive;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.CertCache;
import cn.org.bjca.sdk.core.inner.model.StampConfig;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorCode;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.ModelProvider;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.CommUtils;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.RegisterType;

import java.util.HashMap;
import java.util.Map;

public final class CertManage {

	private Context context;

	private ICertActive activeListener;

	private String userId = "";

	private String appId = "";

	private String phone = "";

	private String msspId = "";

	/**
	 * Set from the userId argument of applyCert or fetchCertInfo, while the userId field holds the
	 * id the server returns.
	 */
	private String clientId;

	/**
	 * Its ordinal is sent as operateType when binding: down 0, back 1, update 2, reset 3, so
	 * reordering the enum changes what the server receives.
	 */
	private certTypeEnum certType;

	/**
	 * Signet result code compared against in registerSignet to detect a successful registration.
	 */
	private final String successCode = "0x00000000";

	public CertManage() {
	}

	/**
	 * 激活证书（申请证书）
	 */
	public void applyCert(Context context, String userId, String phoneNum, YWXListener callback) {
		this.context = context;
		this.activeListener = new CertActiveHandler(this.context, callback);
		this.phone = phoneNum;
		this.clientId = userId;
		// The only state fetchCertInfo does not set itself; it marks this run as a first download.
		certType = certTypeEnum.down;
		fetchCertInfo(context, userId, phoneNum, callback);
	}


	/**
	 * 获取激活码并注册证书
	 */
	void fetchCertInfo(Context context, String userId, String phoneNum, final YWXListener callback) {
		this.context = context;
		this.activeListener = new CertActiveHandler(this.context, callback);
		this.clientId = userId;
		this.phone = phoneNum;
		DialogUtils.showLoading(context);
		requestActiveCode(context, userId, phoneNum, new INet() {
			@Override
			public void callback(NetBean netBean) {
				DialogUtils.closeLoading();
				if (netBean.check()) {
					DataBean data = (DataBean) netBean.getData();
					// A download for a user the server reports as already holding a certificate
					// becomes back, which sends operateType 1 while still clearing the stored
					// certificate in clearPinCache.
					if (certType == certTypeEnum.down && data.isHasCert()) {
						certType = certTypeEnum.back;
					}
					saveCertData(context, data, callback);
				} else {
					// Server failures are passed on as the raw NetBean JSON, not wrapped in a
					// CertResultBean.
					callback.callback(netBean.toJson());
				}
			}
		});
	}

	/**
	 * 更新证书，仅在证书剩余天数小于更新提示天数时允许
	 */
	public void updateCert(Context context, String clientId, YWXListener callback) {
		certType = certTypeEnum.update;
		boolean isExistsCert = UserModel.existsCert();
		if (!isExistsCert) {
			CertResultBean certResultBean = new CertResultBean("1001", ErrorHint.CERT_NOT_EXISTS);
			callback.callback(certResultBean.toJson());
		} else {
			DialogUtils.showLoading(context);
			// 客户端需要知道手机号码
			UserModel.getUserInfo(context, clientId, new INet() {
				@Override
				public void callback(NetBean netBean) {
					DialogUtils.closeLoading();
					if (netBean.check()) {
						DataBean data = (DataBean) netBean.getData();
						// 只能使用后台返回的手机号
						String authCode = data.getPhoneNum();
						// For example, 20 days left with a tip threshold of 30 allows the update,
						// while 45 days left returns 1007.
						if (isUpdateAllowed(data)) {
							// 开启证书重新激活
							fetchCertInfo(context, clientId, authCode, callback);
						} else {
							CertResultBean certResultBean = new CertResultBean("1007",
									ErrorHint.CERT_UPDATE_TIME_NOT_ALLOW);
							callback.callback(certResultBean.toJson());
						}
					} else {
						// The server status is mapped through ErrorCode before it reaches the
						// caller.
						CertResultBean certResultBean = new CertResultBean(ErrorCode
								.getErrorCode(netBean.getStatus()), netBean.getMessage());
						callback.callback(certResultBean.toJson());
					}
				}
			});
		}

	}

	public void resetCert(Context context, String clientId, YWXListener callback) {
		boolean isExistsCert = UserModel.existsCert();
		if (!isExistsCert) {
			CertResultBean certResultBean = new CertResultBean("1001", ErrorHint.CERT_NOT_EXISTS);
			callback.callback(certResultBean.toJson());
		} else {
			// Unlike updateCert, there is no remaining-days check; any existing certificate can be
			// reset.
			certType = certTypeEnum.reset;
			DialogUtils.showLoading(context);
			//手机号
			UserModel.getUserInfo(context, clientId, new INet() {
				@Override
				public void callback(NetBean netBean) {
					DialogUtils.closeLoading();
					if (netBean.check()) {
						DataBean data = (DataBean) netBean.getData();
						// 只能使用后台返回的手机号
						String authCode = data.getPhoneNum();
						fetchCertInfo(context, clientId, authCode, callback);
					} else {
						CertResultBean certResultBean = new CertResultBean(ErrorCode
								.getErrorCode(netBean.getStatus()), netBean.getMessage());
						callback.callback(certResultBean.toJson());
					}
				}
			});
		}
	}

	/**
	 * 获取证书详情
	 */
	public void viewCertDetail(final Activity activity, String userId, final YWXListener callback) {
		// 存在证书才能查看
		boolean isCert = UserModel.existsCert();
		if (!isCert) {
			ResultBean resultBean = new ResultBean("1001", ErrorHint.CERT_NOT_EXISTS);
			callback.callback(resultBean.toJson());
		} else {
			DialogUtils.showLoading(activity);
			UserModel.getCertInfo(activity, userId, new INet() {
				@Override
				public void callback(NetBean netBean) {
					DialogUtils.closeLoading();
					// Starts from the server's status and message and is overwritten with status 0
					// only when the detail page is launched; the callback runs in both cases.
					ResultBean resultBean = new ResultBean(netBean.getStatus(), netBean.getMessage());
					if (netBean.check()) {
						Intent intent = new Intent(activity, CertActivity.class);
						intent.putExtra("certBean", new CertBean(
								netBean.getData()));
						activity.startActivity(intent);
						resultBean.setStatus("0");
						resultBean.setMessage("获取证书详情成功，正在跳转证书页面");
					}
					callback.callback(resultBean.toJson());
				}
			});

		}

	}

	private void registerSignet(Context context, String registerCode, String phone) {
		//初始化多应用场景的ID
		SignetManager.getSignetInstance(context).setAppId(registerCode);
		// The phone argument receives the auth code from saveCertData; on success, the userId
		// field set there becomes the key for binding.
		SignetCoreApi.useCoreFunc(new RegisterCallBack(context, phone, RegisterType.COORDINATE) {
			@Override
			public void onRegisterResult(RegisterResult registerResult) {
				if (TextUtils.equals(registerResult.getErrCode(), successCode)) {
					// 注册Signet成功后 会获得msspId
					// 获取用户msspId
					String serialId = registerResult.getMsspID();
					// 注册成功
					onCertIssued(userId, serialId);
				} else {
					NetBean netBean = new NetBean();
					// 错误码转换
					netBean.setStatus(ErrorCode.getErrorCode(registerResult.getErrCode()));
					netBean.setMessage(registerResult.getErrMsg() + "[X]");
					// This code becomes status 3000 and is not logged; any other failure is
					// logged. The status is then mapped once more through ErrorCode, and the
					// failure goes to activeListener, not to the YWXListener directly.
					if (TextUtils.equals(registerResult.getErrCode(), "0x11000001")) {
						netBean.setStatus("3000");
					} else {
						Logs.e(registerResult.getErrMsg() + "[errorCode:]" + registerResult.getErrCode());
					}
					CertActiveBean certActiveBean = new CertActiveBean(ErrorCode.getErrorCode(netBean.getStatus()), netBean.getMessage());
					activeListener.failure(certActiveBean);
				}
			}
		});
	}


	/**
	 * 获取激活码
	 */
	private void requestActiveCode(Context context, String clientId,
	                               String authCode, INet iNet) {
		// The activation code request is a GET carrying clientId and the phone number as phoneNum.
		String API_BASE_ACTIVE = DoctorUrl.getInstance(context).getActiveCode();
		Map<String, Object> params = new HashMap<>();
		params.put("clientId", clientId);
		params.put("phoneNum", authCode);
		NetManage.get(API_BASE_ACTIVE, params, iNet);
	}

	private void saveCertData(Context context, DataBean data, YWXListener callback) {
		userId = data.getUserId();
		// The returned msspAppId serves both as the registration code for Signet and as the appId
		// stored with the certificate.
		String registerCode = data.getMsspAppId();
		//设置当前appId
		setUserAndApp(userId, registerCode);
		this.registerSignet(context, registerCode, data.getAuthCode());
	}

	//证书颁发
	private void onCertIssued(final String key, String msspId) {
		this.msspId = msspId;
		// Runs before the certificates are read; afterwards PinManage.getPinRemember finds no
		// saved PIN, so the next signature asks for one.
		clearPinCache();
		String rsaCert = getRsaCert(msspId);
		String sm2Cert = getSm2Cert(msspId);
		saveTempCert(rsaCert);
		postBindCert(key, msspId, rsaCert, sm2Cert);
	}


	/**
	 * 清除Signet的Pin
	 */
	private void clearPinCache() {
		LocalDataManager.remove("savePin");
		LocalDataManager.remove("savePinSafe");
		LocalDataManager.remove("fingerSignOn");
		GlobalValue.getInstance().setNeedSavePin(true);
		GlobalValue.getInstance().setTipSavePin(true);

		// The stored certificate is cleared only for download and back; update and reset leave it
		// in place.
		if( certType == certTypeEnum.back ||  certType == certTypeEnum.down){
			ModelProvider.getModel(context).clearCert(context);
		}
	}


	/**
	 * 上传证书
	 */
	private void postBindCert(final String userId, String msspId, String rsaCert, String sm2Cert) {
		this.msspId = msspId;
		String certBindUrl = DoctorUrl.getInstance(context).bindCert();
		// For example, an update sends operateType 2 and a reset sends 3.
		int caseType = certType.ordinal();
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userId);
		params.put("deviceId", DeviceUtil.getDeviceId(context));
		params.put("operateType", caseType);
		params.put("cert", rsaCert);
		params.put("sm2Cert", sm2Cert);
		params.put("deviceType", "01");
		// The dialog is closed by CertBindCallback when the response arrives.
		DialogUtils.showLoading(context);
		NetManage.post(certBindUrl, params, new CertBindCallback(activeListener));
	}


	/**
	 * Inner class that reads the outer appId, msspId, phone and userId when the response arrives,
	 * not when the request is made.
	 */
	public class CertBindCallback implements INet {

		private ICertActive listener;

		public CertBindCallback(ICertActive listener) {
			this.listener = listener;
		}

		@Override
		public void callback(NetBean netBean) {
			DialogUtils.closeLoading();
			if (netBean.check()) {
				saveCertLocally(appId, msspId, phone, userId);
				// The stamp picture from the bind response is cached in StampConfig and also
				// returned in the success bean.
				StampConfig.getInstance().cacheStamp(((DataBean) netBean.getData()).getStampPic());
				CertActiveBean certActiveBean = new CertActiveBean("0", ErrorHint.SUCCESS,
						msspId, phone, appId, userId, ((DataBean) netBean.getData()).getStampPic());
				listener.success(certActiveBean);
			} else {
				CertActiveBean certActiveBean = new CertActiveBean(ErrorCode.getErrorCode(netBean.getStatus()), netBean.getMessage());
				listener.failure(certActiveBean);
			}
		}
	}


	private String getRsaCert(String msspId) {
		SignetManager.getSignetInstance(context).setAppId(appId);
		return SignetManager.getCert(context, msspId, CertType.RSA_SIGN_CERT);
	}


	private String getSm2Cert(String msspId) {
		SignetManager.getSignetInstance(context).setAppId(appId);
		return SignetManager.getCert(context, msspId, CertType.SM2_SIGN_CERT);
	}

	private void setUserAndApp(String userId, String appId) {
		this.userId = userId;
		this.appId = appId;
	}

	//下载证书时临时保存证书信息
	private void saveTempCert(String rsaCert) {
		// Only a first download keeps a temporary copy under tempCertBean; a back run, switched
		// from a download in fetchCertInfo, does not.
		if (certType == certTypeEnum.down) {
			CertActiveBean certActiveBean = new CertActiveBean();
			certActiveBean.setAppId(appId);
			certActiveBean.setMsspId(msspId);
			certActiveBean.setPhone(phone);
			certActiveBean.setClientId(clientId);
			certActiveBean.setUserId(userId);
			certActiveBean.setCert(rsaCert);
			LocalDataManager.save("tempCertBean", certActiveBean);
		}
	}

	/**
	 * clientUserId receives the server-side userId field, not clientId; CertCache is cleared and
	 * reset before the new ids are written.
	 */
	private void saveCertLocally(String appId, String msspId, String phone, final String clientUserId) {
		CertCache.getInstance().clear();
		CertCache.getInstance().reset();
		LocalDataManager.save("msspId", msspId);
		LocalDataManager.save("appId", appId);
		LocalDataManager.save("userId", clientUserId);
		LocalDataManager.save("phoneNum", phone);
	}

	private boolean isUpdateAllowed(DataBean data) {
		// Remaining days are the CommUtils interval from the server's current date to the
		// certificate end date; the update is allowed only when this is strictly below the tip
		// threshold.
		int intervalDay = CommUtils.getIntervalDay(data.getNowDate(), data.getEndDate());
		return intervalDay < data.getCertUpdateTipDay();
	}

	private enum certTypeEnum {
		down,
		back,
		update,
		reset
	}
}
