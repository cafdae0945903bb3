/*
 * Wraps the signing SDK's certificate and signing calls and turns each JSON reply into one
 * SignCallback call. Every SDK call except existsCert takes the institution id, and downloadCert
 * also takes the phone number, from the user stored in AppPreferences at call time, so a user must
 * be stored before these run. SDK status "0" means success and "1001" means no certificate, and
 * each method maps these and the cancel statuses to its own callbacks. Nothing here enforces the
 * order of the steps; the caller chains them from the callbacks.
 */
package com.normeno.app.note.widget.sign;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.utils.AppPreferences;

import java.util.Collections;
import java.util.List;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.bean.UserBean;
import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.sdk.core.kit.YWXListener;

/**
 * 处方签名：检查本地证书、检查证书有效期、下载/更新证书、签名，每一步的结果交给 {@link SignCallback}。
 * 每个方法对应签名 SDK（cn.org.bjca.sdk.core.kit.SDKManager）的一次调用：existsCert、getUserInfo、
 * certDown、certUpdate、sign。证书属于登录的医生：手机号为医生的手机号，机构号为医生所在的机构。
 */
public class SignHelper {

    private static final String NO_CERT_CODE = "no_cert";
    private static final String NO_CERT_MSG = "未检测到签名证书";

    private final SignCallback callback;
    /**
     * 发起签名的页面
     */
    private final Context context;

    /**
     * One SDK instance per helper, shared by all steps.
     */
    private final SDKManager sdk = new SDKManager();

    public SignHelper(SignCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * 检查本地是否有证书
     */
    public void checkLocalCert() {
        // Answered synchronously on the caller's thread before this method returns.
        callback.onLocalCertChecked(sdk.existsCert(context));
    }

    /**
     * 检查证书是否有效（未过期）
     */
    public void checkCertValid() {
        sdk.getUserInfo(context, hosId(), new YWXListener() {
            @Override
            public void callback(String result) {
                UserBean user = new Gson().fromJson(result, UserBean.class);
                if (user.success()) {
                    // Valid means the SDK counts more than zero days left before the certificate
                    // must be updated; 0 or less reports invalid, which the caller can answer with
                    // updateCert.
                    callback.onCertValidChecked(user.apartDaysForCertUpdate() > 0);
                } else if (TextUtils.equals(user.getStatus(), "1001")) {
                    // Status 1001 is reported as a missing local certificate rather than as an
                    // error, through the same callback that checkLocalCert uses.
                    callback.onLocalCertChecked(false);
                } else {
                    callback.onError(user.getMessage());
                }
            }
        });
    }

    /**
     * 下载并激活证书
     */
    public void downloadCert(Activity activity) {
        sdk.certDown(activity, hosId(), user().getDoctorPhone(), new YWXListener() {
            @Override
            public void callback(String result) {
                ResultBean bean = new Gson().fromJson(result, ResultBean.class);
                // Statuses are compared as strings; TextUtils.equals treats a null status as no
                // match, so a reply without a status ends in onError.
                if (TextUtils.equals(bean.getStatus(), "0")) {
                    callback.onCertDownloaded();
                } else if (isCancel(bean)) {
                    callback.onCancel();
                } else {
                    callback.onError(bean.getMessage());
                }
            }
        });
    }

    /**
     * 更新证书
     */
    public void updateCert(Activity activity) {
        sdk.certUpdate(activity, hosId(), new YWXListener() {
            @Override
            public void callback(String result) {
                ResultBean bean = new Gson().fromJson(result, ResultBean.class);
                if (TextUtils.equals(bean.getStatus(), "0")) {
                    callback.onCertUpdated(bean.getMessage());
                } else if (TextUtils.equals(bean.getStatus(), "1001")) {
                    // For a missing certificate, the SDK's message is replaced by the fixed
                    // no-certificate text.
                    callback.onCertUpdateFailed(NO_CERT_MSG);
                } else {
                    callback.onCertUpdateFailed(bean.getMessage());
                }
            }
        });
    }

    /**
     * 对处方签名
     *
     * @param uniqueId 待签名数据的唯一标识
     */
    public void sign(Activity activity, final String uniqueId) {
        // The id is sent as a one-element list, and the reply can name failed ids even when the
        // status is "0".
        sdk.sign(activity, hosId(), Collections.singletonList(uniqueId), new YWXListener() {
            @Override
            public void callback(String result) {
                ResultBean bean = new Gson().fromJson(result, ResultBean.class);
                List<String> failed = bean.getFailUniqueIds();
                // Success needs both status "0" and this id missing from the failed list; a "0"
                // reply that lists the id falls through to the last branch and ends in
                // onSignFailed with code "0".
                if (TextUtils.equals(bean.getStatus(), "0") && (failed == null || !failed.contains(uniqueId))) {
                    callback.onSignSuccess();
                } else if (isCancel(bean)) {
                    callback.onCancel();
                } else if (TextUtils.equals(bean.getStatus(), "1001")) {
                    // Maps a missing certificate to the fixed code and message, so callers can
                    // tell it apart from other failures.
                    callback.onSignFailed(NO_CERT_CODE, NO_CERT_MSG);
                } else {
                    callback.onSignFailed(bean.getStatus(), bean.getMessage());
                }
            }
        });
    }

    /**
     * 用户在签名 SDK 的界面上取消（关闭密码键盘）
     */
    private static boolean isCancel(ResultBean bean) {
        // Either status counts as a cancel; updateCert does not check them, so a cancel there
        // arrives as onCertUpdateFailed.
        return TextUtils.equals(bean.getStatus(), "3000") || TextUtils.equals(bean.getStatus(), "0x11000001");
    }

    /**
     * Read fresh on each call, so the next step picks up a change of logged-in user.
     */
    private UserInfoBean user() {
        return AppPreferences.getInstance().getUserInfo();
    }

    /**
     * 签名服务中医生所在机构的编号
     */
    private String hosId() {
        return user().getDoctorInstitutionId();
    }
}
