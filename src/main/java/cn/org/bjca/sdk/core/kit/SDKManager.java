/*
 * Public entry point of the SDK, implementing SdkInterface. Most calls follow the same order.
 * First, checkParamIsEmpty rejects null, empty-string or empty-list arguments with result 1003.
 * Next, init sets up local storage, UserModel, ApiUrls, GlobalValue and logging, saving the passed
 * client or hospital id. Signing calls then go through enableSignP1 for permissions and
 * certificate before handing work to a manager class. Results reach the caller as JSON strings
 * through YWXListener.callback; query methods return values directly and fall back to null, false
 * or "" when given a null Context.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.bean.UserBean;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.manage.CertManage;
import cn.org.bjca.sdk.core.inner.manage.PinManage;
import cn.org.bjca.sdk.core.inner.manage.QrSignManage;
import cn.org.bjca.sdk.core.inner.manage.SignJobManage;
import cn.org.bjca.sdk.core.inner.manage.SignListManage;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.InnerModel;
import cn.org.bjca.sdk.core.inner.model.LogModel;
import cn.org.bjca.sdk.core.inner.model.StampConfig;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.CertEnvType;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.ModelProvider;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.manage.StampChecker;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.sdk.core.utils.JsonUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.ValidatorUtil;
import cn.org.bjca.sdk.core.utils.network.IHttpResult;
import cn.org.bjca.sdk.core.utils.network.NetHeaderManager;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResult;
import cn.org.bjca.sdk.core.values.ConstantValue;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvCheck;
import cn.org.bjca.sdk.core.values.EnvType;

import java.util.HashMap;
import java.util.List;

public final class SDKManager implements SdkInterface {

    private static final String TAG = "SdkInterface";

    /**
     * Lists longer than this are refused with result 1006 before any initialisation; a list of
     * exactly 100 items passes.
     */
    private static final int SIGN_BATCH_MAX_NUM = 100;   // 一键签批量签署的最大个数

    /**
     * 设置界面的ActionBar样式
     */
    @Override
    public void changeActionBar(ActionbarBean bean) {
        GlobalValue.getInstance().setActionBarBean(bean);
    }

    @Override
    public String setServerUrl(EnvType envType) {
        // With a null listener, a failed check is only logged, and the caller gets null.
        if (checkParamIsEmpty(null, envType)) return null;
        // GlobalValue and ApiUrls each keep their own env type, so both are set; the returned base
        // URL comes from EnvCheck.
        GlobalValue.getInstance().setEnvType(envType);
        ApiUrls.getInstance().setEnvType(envType);
        String baseUrl = EnvCheck.getUrlByEnvType(envType);
        return baseUrl;
    }


    /**
     * 初始化
     */
    private void init(Context context) {
        // A null clientId makes GlobalValue reuse the client id saved by an earlier call.
        init(context, null);
    }

    /**
     * 初始化
     */
    protected void init(Context context, String clientId) {
        // LocalDataManager is initialised first because GlobalValue.initLocalData reads and writes
        // through it. UserModel.init must come before any UserModel call that needs its Context.
        LocalDataManager.init(context);
        UserModel.init(context);
        ApiUrls.getInstance().init(context);
        GlobalValue.getInstance().initLocalData(context, clientId);

        /* 初始化Log本地检查 */
        LogModel.getInstance().init(context);
    }

    /**
     * 获取服务器地址类型
     */
    @Override
    public EnvType getServerEnvType() {
        return GlobalValue.getInstance().getEnvType();
    }

    @Override
    public boolean existsStamp(Context context) {
        // A null Context makes getStampPic return null, so this returns false.
        String stampPic = getStampPic(context);
        return !TextUtils.isEmpty(stampPic);
    }

    @Override
    public String getStampPic(Context context) {
        if (checkParamIsEmpty(null, context)) {
            return null;
        }
        init(context);
        return StampChecker.getStampPic(context);
    }

    @Override
    public boolean isPinExempt(Context context) {
        // The result depends only on PinManage.hasValidPin after init; a null Context gives false.
        if (checkParamIsEmpty(null, context)) return false;
        init(context);
        return PinManage.hasValidPin();
    }

    @Override
    public String getOpenId(Context context) {
        if (checkParamIsEmpty(null, context)) return null;
        init(context);
        return UserModel.getOpenId();
    }

    @Override
    public void certDown(final Activity activity, final String hosId, final String phone, YWXListener listener) {

        // The listener itself is not among the checked values; it only receives the 1003 result.
        if (checkParamIsEmpty(listener, activity, hosId, phone)) {
            return;
        }

        // The phone format is checked before init, so a bad number reports 1009 without touching
        // local state.
        if (!ValidatorUtil.isPhone(phone)) {
            listener.callback(new cn.org.bjca.sdk.core.bean.ResultBean("1009", ErrorHint.PHONE_ERROR).toJson());
            return;
        }

        // hosId is saved as the client id for later calls that pass none.
        init(activity, hosId);

        /* 动态申请权限 */
        if (this.lackPermissions(activity)) {
            if (listener != null) {
                // The permission screen is started and 1004 is reported at once. This call then
                // ends, so certDown has to be called again once permissions are granted.
                PermissionActivity.start(activity, 101, PermissionChecker.permissions);
                listener.callback(new ResultBean("1004", ErrorHint.PERMISSION_REFUSE).toJson());
            }
            return;
        }

        CertManage certManagement = new CertManage();

        certManagement.applyCert(activity, hosId, phone, listener);

    }

    @Override
    public void qrDispose(Activity activity, String clientId, String qrCode,
                          YWXListener listener) {
        if (checkParamIsEmpty(listener, activity, clientId, qrCode))
        {
            return;
        }

        init(activity,clientId);
        // When this fails, 1004 or 1001 has already been sent to the listener.
        if (!enableSignP1(activity, listener)) {
            return;
        }

        QrSignManage.handleQrCode(activity, clientId, qrCode, listener);
    }

    @Override
    public void showCertActivity(Activity activity, String hosId, YWXListener listener) {
        init(activity, hosId);
        CertManage certManagement = new CertManage();
        certManagement.viewCertDetail(activity, hosId, listener);
    }

    @Override
    public void certUpdate(final Activity activity, String hosId, final YWXListener listener) {
        // Same check, init and delegate pattern as certDown, without the phone or permission
        // checks.
        if (checkParamIsEmpty(listener, activity, hosId)) {
            return;
        }
        init(activity, hosId);
        CertManage certManagement = new CertManage();
        certManagement.updateCert(activity, hosId, listener);
    }

    @Override
    public void certResetPin(final Activity activity, String hosId, final YWXListener listener) {
        if (checkParamIsEmpty(listener, activity, hosId)) {
            return;
        }
        init(activity, hosId);
        CertManage certManagement = new CertManage();
        certManagement.resetCert(activity, hosId, listener);
    }

    @Override
    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        if (checkParamIsEmpty(listener, activity, clientId)) {
            return;
        }


        if (activity == null || TextUtils.isEmpty(clientId) || listener == null) {
            throw new Error("参数不能为空");
        }
        init(activity,clientId);

        // Checked after init so that UserModel's Context and the local data are ready.
        boolean existsCert = UserModel.existsCert();

        if (!existsCert) {
            listener.callback(new CertResultBean("1001", ErrorHint.CERT_NOT_EXISTS).toJson());
            return;
        }

        // The activity and listener are held in the StampConfig singleton, because only strings
        // travel in the Intent extras.
        StampConfig.getInstance().setActivity(activity);
        StampConfig.getInstance().setListener(listener);
        Intent intent = new Intent(activity, StampActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("userId", UserModel.getUserId());
        activity.startActivity(intent);
    }

    @Override
    public boolean existsCert(Context context) {
        if (checkParamIsEmpty(null, context)) return false;
        init(context);
        return UserModel.existsCert();
    }

    @Override
    public String clearCert(Context context) {
        if (checkParamIsEmpty(null, context)) {
            return "";
        }
        ModelProvider.getModel(context);
        init(context);
        boolean existsCert = UserModel.existsCert();
        // null, not "", signals that there was no certificate; "" is returned only for a null
        // Context.
        if (!existsCert) {
            return null;
        }
        // Read before clearing, because clearLocalCert wipes the stored userId that the open id is
        // built from.
        String yId = UserModel.getOpenId();
        // A failure while clearing is only logged, and the open id read above is still returned.
        try {
            UserModel.clearLocalCert();
        } catch (Exception e) {
            Logs.e("clearCert()", e);
        }
        return yId;
    }

    @Override
    public boolean clearPin(Context context) {
        if (checkParamIsEmpty(null, context)) {
            return false;
        }
        init(context);
        String yId = UserModel.getOpenId();
        // Returns false when no open id can be built, leaving the saved PIN entries untouched.
        if (TextUtils.isEmpty(yId)) {
            return false;
        }

        LocalDataManager.remove("savePin");
        LocalDataManager.remove("savePinSafe");
        return true;
    }

    @Override
    public void initCertEnvType(@NonNull CertEnvType type){
        GlobalValue.getInstance().initCertEnvType(type);
    }


    /**
     * 一键签署
     */
    @Override
    public void signForTeam(Activity activity, String clientId, List<String> data, YWXListener listener) {
        // The size limit is checked before init, so an oversized list leaves local state
        // untouched.
        if (checkParamIsEmpty(listener, activity, clientId, data))
            return;

        // For example, 101 items report 1006 with the limit 100 formatted into the message.
        if (data.size() > this.SIGN_BATCH_MAX_NUM) {
            listener.callback(new ResultBean("1006",
                    String.format(ErrorHint.SIGN_BATCH_LIMIT_NUMBER, this.SIGN_BATCH_MAX_NUM)).toJson());
            return;
        }

        init(activity, clientId);
        if (!enableSignP1(activity, listener)) {
            return;
        }

        SignJobManage.startSign(activity, clientId, data, listener);


    }

    @Override
    public void getUserInfo(Context context, String clientId, final YWXListener listener) {
        if (checkParamIsEmpty(listener, context, clientId)) {
            return;
        }

        init(context,clientId);

        InnerModel model = ModelProvider.getModel(context);

        // Unlike UserModel.getUserInfo, which asks the model's hasCert, this branch uses
        // UserModel.existsCert and calls the model's own get with a parsing callback.
        boolean existsCert = UserModel.existsCert();
        if (existsCert) {
            String url = DoctorUrl.getInstance(context).getUserInfo();
            String userId = LocalDataManager.getString("userId");
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("openId", UserModel.getOpenId());
            params.put("clientId", clientId);

            model.get(url, params, new IHttpResult() {
                @Override
                public void onSuccess(HttpResult r) {
                    NetBean rb = null;
                    try {
                        // A body that fails to parse, or parses to null, becomes status 007x001
                        // with the inner-error message.
                        rb = JsonUtils.toBean(r.getContent(), NetBean.class);
                    } catch (Exception e) {
                        Logs.e("getUserInfo", e);
                    }
                    if (rb == null) {
                        rb = new NetBean();
                        rb.setStatus("007x001");
                        rb.setMessage(ErrorHint.ERROR_INNER);
                    }
                    callbackUserBean(rb, listener);
                }

                @Override
                public void onFailure(HttpResult r) {
                    // A parsed body keeps its other fields, but its status and message are always
                    // replaced with 2001 and the network error tip.
                    NetBean rb = JsonUtils.toBean(r.getContent(), NetBean.class);
                    if (rb == null) {
                        rb = new NetBean();
                    }
                    rb.setStatus("2001");
                    rb.setMessage(ConstantValue.ERROR_NET_TIP);
                    callbackUserBean(rb, listener);
                }
            });

        } else {
            NetBean rb = new NetBean();
            rb.setStatus("1001");
            rb.setMessage(ErrorHint.CERT_NOT_EXISTS);
            callbackUserBean(rb, listener);
        }
    }

    private void callbackUserBean(NetBean rb, YWXListener listener) {
        UserBean userBean = new UserBean();
        userBean.setStatus(rb.getStatus());

        // deviceFit is set only on status "0". It is true when the deviceId in the common network
        // headers equals the one the server returned for the user.
        if (TextUtils.equals(rb.getStatus(), "0")) {
            String deviceId = (String) NetHeaderManager.getStance()
                    .getNetHeaderMap().get("deviceId");
            userBean.setDeviceFit(TextUtils.equals(deviceId, rb.getData().getDeviceId()));
        }

        // The remaining fields are copied from the response bean whatever the status, and the JSON
        // reaches the listener only when one was given.
        userBean.setValues(rb);
        String result = userBean.toJson();
        if (listener != null) {
            listener.callback(result);
        }
    }

    @Override
    public void sign(Activity activity, String clientId, List<String> data, YWXListener listener) {
        // An empty firmId is passed on, and signWithFirmId does not check firmId, so this is
        // accepted.
        this.signWithFirmId(activity, clientId, "", data, listener);
    }

    /**
     * 带有firmId的签署
     */
    @Override
    public void signWithFirmId(Activity activity, String clientId, String firmId, List<String> data, YWXListener listener) {
        if (checkParamIsEmpty(listener, activity, clientId, data)) {
            return;
        }

        if (data.size() > this.SIGN_BATCH_MAX_NUM) {
            listener.callback(new ResultBean("1006",
                    String.format(ErrorHint.SIGN_BATCH_LIMIT_NUMBER, this.SIGN_BATCH_MAX_NUM)).toJson());
            return;
        }

        init(activity, clientId);
        if (!enableSignP1(activity, listener)) {
            return;
        }

        SignListManage.startSign(activity, clientId, firmId, data, listener);

    }

    @Override
    public void keepPin(Activity activity, String clientId, int duration,
                        YWXListener listener) {
        // duration is boxed to Integer, which checkParamIsEmpty never treats as empty, so only
        // activity or clientId can fail here.
        if (checkParamIsEmpty(listener, activity, clientId, duration)) {
            return;
        }

        init(activity, clientId);

        PinManage.rememberPin(activity, clientId, duration, listener);
    }

    /**
     * 检查签署所需的权限及证书
     */
    private boolean enableSignP1(Activity activity, YWXListener listener) {
        /* 动态申请权限 */
        if (this.lackPermissions(activity)) {
            // Permissions are checked before the certificate, so a device missing both reports
            // only 1004.
            if (listener != null) {
                PermissionActivity.start(activity, 101, PermissionChecker.permissions);
                listener.callback(new ResultBean("1004", ErrorHint.PERMISSION_REFUSE).toJson());
            }
            return false;
        }
        // existsCert runs init again with a null client id, which reloads the id that the caller's
        // init has just saved.
        if (!existsCert(activity)) {
            if (listener != null) {
                listener.callback(new ResultBean("1001", ErrorHint.CERT_NOT_EXISTS).toJson());
            }
            return false;
        }

        return true;

    }

    private boolean lackPermissions(Activity activity) {
        // Checks the same fixed PermissionChecker.permissions set that PermissionActivity is
        // started with.
        PermissionChecker checker = new PermissionChecker(activity);
        return checker.lacksAnyPermission(PermissionChecker.permissions);
    }

    @Override
    public String getVersion() {
        return "3.3.0";
    }

    /**
     * 检查参数是否为空
     *
     * @return true,表示某一参数为空
     */
    private boolean checkParamIsEmpty(YWXListener listener, Object... params) {
        // Scanning stops at the first empty value: arguments (activity, "", list) stop at the
        // second and report 1003 once. Values of any other type fail only when null.
        boolean flag = false;
        if (params != null) {
            int n = params.length;
            for (int i = 0; i < n; i++) {
                if (params[i] == null) {
                    flag = true;
                    break;
                } else if (params[i] instanceof String) {
                    //判定字符串值
                    if (TextUtils.isEmpty(String.valueOf(params[i]))) {
                        flag = true;
                        break;
                    }
                }else if(params[i] instanceof List){
                    if(0 == ((List) params[i]).size()){
                        flag = true;
                        break;
                    }
                }
            }
        }

        if(flag){
            // Without a listener, the failure is only logged, and the caller sees just the true
            // return value.
            if(listener == null){
                Log.e(TAG,"回调接口YWXListener不能为空");
            }else {
                listener.callback(new ResultBean("1003", ErrorHint.PARAMS_NULL).toJson());
            }

        }
        return flag;
    }

    /**
     * 设置手指签名的状态
     */
    @Override
    public void alterFingerSignState(Context context, FingerSignState state, YWXListener listener) {
        if (checkParamIsEmpty(listener, context, state)) {
            return;
        }
        init(context);

        SignetManager.alterFingerSignState(context, state, listener);
    }

    /**
     * 获取SDK保存手指签名的状态
     */
    @Override
    public FingerSignState getFingerSignState(Context context) {
        init(context);

        return SignetManager.getFingerSignState();
    }

}
