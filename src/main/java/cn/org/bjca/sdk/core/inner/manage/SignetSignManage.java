/*
 * Signs a server-issued signId with the user's Signet certificate, choosing between a remembered
 * PIN and a PIN prompt. signBySignet uses the PIN from PinManage only when a saved entry exists
 * and pinValid accepts it; otherwise Signet asks for the PIN. Both paths log failures other than
 * 0x00000000 and 0x11000001, then report to different ISignetSign methods, so callers can tell
 * which path ran.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataWithPinCallBack;

public final class SignetSignManage {

    public static void signBySignet(Context context, String signId, ISignetSign callback) {
        SignetManager.getSignetInstance(context);
        // 保存Pin登录
        PinRememberBean pinRememberBean = PinManage.getPinRemember();
        if (pinRememberBean != null && pinRememberBean.pinValid()) {
            signBySignIdWithPin(context, signId, pinRememberBean.getPin(), callback);
        } else {
            signBySignIdBackPin(context, signId, callback);
        }
    }

    public static void signBySignIdBackPin(Context context, String signId,  final ISignetSign callback) {
        SignetManager.getSignetInstance(context);
        // The certificate is chosen by the msspId that UserModel holds at call time.
        String msspId = UserModel.getMsspId();
        SignetCoreApi.useCoreFunc(new SignDataBackPinCallBack(context, msspId, signId) {
            @Override
            public void onSignDataPinResult(SignDataPinResult result) {
                if (!TextUtils.equals(result.getErrCode(), "0x00000000") && !TextUtils.equals(result.getErrCode(), "0x11000001"))
                    Logs.e("[errorCode:]" + result.getErrCode() + result.getErrMsg());
                // The result goes to signDataPinResult whatever its code.
                callback.signDataPinResult(result);
            }
        });
    }

    public static void signBySignIdWithPin(Context context, String signId, String pin,  final ISignetSign callback) {
        SignetManager.getSignetInstance(context);
        // A loading dialog covers this path until the result arrives and closes it.
        DialogUtils.showLoading(context);
        String msspId = UserModel.getMsspId();
        SignetCoreApi.useCoreFunc(new SignDataWithPinCallBack(context, msspId, signId, pin) {
            @Override
            public void onSignDataPinResult(SignDataPinResult result) {
                DialogUtils.closeLoading();
                if (!TextUtils.equals(result.getErrCode(), "0x00000000") &&!TextUtils.equals(result.getErrCode(), "0x11000001"))  {
                    Logs.e(result.getErrCode() + "[errorCode:]" + result.getErrMsg());
                }
                // Results of the remembered-PIN path, failures included, arrive on
                // signDataWithPinCallBack.
                callback.signDataWithPinCallBack(result);
            }
        });
    }
}
