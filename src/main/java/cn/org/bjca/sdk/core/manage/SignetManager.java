/*
 * Wraps the Signet SDK and the security engine for certificate lookup, fingerprint signing and
 * id-card type mapping. It reads the appId and msspId kept by LocalDataManager, so
 * LocalDataManager.init must have run; otherwise both read as "". getSignetInstance builds the SDK
 * instance from the stored appId and the xbyUrl from DoctorUrl, and getCert and getCertName go
 * through it with the stored msspId by default. Fingerprint state is the "fingerSignOn" boolean:
 * alterFingerSignState compares the request with it and calls the SDK only when they differ, and
 * the SDK callback updates the flag on success.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.sdk.SignetSDKInstance;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import java.util.Map;

public class SignetManager {

    /**
     * Builds the instance from whatever appId is stored, which is "" before migration or setup.
     */
    public static SignetSDKInstance getSignetInstance(Context context) {
        String appId = LocalDataManager.getString("appId");
        DoctorUrl doctorUrl = DoctorUrl.getInstance(context.getApplicationContext());
        String xbyUrl = doctorUrl.getXbyUrl();
        return SignetSDKInstance.getInstance(context.getApplicationContext(), appId, xbyUrl);
    }

    public static String getCert(Context context) {
        return getCert(context, LocalDataManager.getString("msspId"), CertType.RSA_SIGN_CERT);
    }

    public static String getCert(Context context, String msspid, CertType certType) {
        // An empty msspId returns null at once, without creating an SDK instance.
        if (TextUtils.isEmpty(msspid)) return null;
        SignetSDKInstance instance = getSignetInstance(context);
        Map certMap;
        String cert = null;
        try {
            // All certificates are requested, and the wanted type is picked from the map. A
            // missing entry yields null and is logged, and a RuntimeException is logged and also
            // leaves cert null.
            certMap = instance.getUserCert(context, msspid, CertType.ALL_CERT);
            cert = (String) certMap.get(certType);
            if (TextUtils.isEmpty(cert)) {
                Logs.e("获取证书失败", new Error("msspId = " + msspid + "\n  cert = " + cert));
            }
        } catch (RuntimeException e) {
            Logs.e("获取证书失败", e);
        }
        return cert;
    }

    public static String getOpenIdByCert(Context context, String cert) {
        // The engine is initialised on every call, before the empty check.
        WSecurityEnginePackage.init(context.getApplicationContext());
        if (TextUtils.isEmpty(cert)) return null;
        String openId = null;
        try {
            byte[] bx = WSecurityEnginePackage.getConstainer().loadWSecXAppInterface()
                    .getExtCertInfo(cert, "2.16.840.1.113732.2");
            if (bx != null) {
                openId = new String(bx);
                openId = openId.split("&&")[0];
            }
        } catch (WSecurityEngineException e) {
            Logs.e("获取证书OpenID（用户唯一标识符）异常", e);
        }
        return openId;
    }

    public static String getCertName(Context context) {
        return getCertName(context, LocalDataManager.getString("msspId"));
    }

    private static String getCertName(Context context, String msspId) {
        // The SDK user list maps msspId to a certificate name; an unknown msspId gives null.
        Map userList = getSignetInstance(context).getUserList(context);
        return (String) userList.get(msspId);
    }

    private static String getMsspId(Context context) {
        return LocalDataManager.getString("msspId");
    }

    private static void enableFingerSign(Context context, final YWXListener listener) {
        String msspId = getMsspId(context);
        //指纹设置入口，设置和关闭指纹均调用该接口
        SignetCoreApi.useCoreFunc(new SetFingerCallBack(context, msspId, SetFingerOperType.ENABLE_FINGER) {
            @Override
            public void onSetFingerResult(SignetBaseResult callBack) {
                // Only the success code "0x00000000" updates the stored flag. The listener
                // receives the SDK code and message as JSON on success and failure alike.
                if (TextUtils.equals(callBack.getErrCode(), "0x00000000")) {
                    LocalDataManager.save("fingerSignOn", true);
                }
                ResultBean bean = new ResultBean(callBack.getErrCode(), callBack.getErrMsg());
                listener.callback(bean.toJson());
            }
        });
    }

    private static void disableFingerSign(Context context, final YWXListener listener) {
        String msspId = getMsspId(context);
        //指纹设置入口，设置和关闭指纹均调用该接口
        SignetCoreApi.useCoreFunc(new SetFingerCallBack(context, msspId, SetFingerOperType.DISABLE_FINGER) {
            @Override
            public void onSetFingerResult(SignetBaseResult callBack) {
                // Mirrors enableFingerSign, clearing the flag only on the success code.
                if (TextUtils.equals(callBack.getErrCode(), "0x00000000")) {
                    LocalDataManager.save("fingerSignOn", false);
                }
                ResultBean bean = new ResultBean(callBack.getErrCode(), callBack.getErrMsg());
                listener.callback(bean.toJson());
            }
        });
    }

    public static void alterFingerSignState(Context context, FingerSignState state, YWXListener listener) {
        // A request for the state already stored is answered with code 1011 (already on) or 1012
        // (already off), and the SDK is not called.
        if (getFingerSignState() == state) {
            if (state == FingerSignState.on) {
                listener.callback(new ResultBean("1011", "指纹签名已经开启，请勿重复操作").toJson());
            } else {
                listener.callback(new ResultBean("1012", "指纹签名已经关闭，请勿重复操作").toJson());
            }
        } else {
            if (state == FingerSignState.on) {
                enableFingerSign(context, listener);
            } else {
                disableFingerSign(context, listener);
            }
        }
    }

    public static FingerSignState getFingerSignState() {
        // A missing key or an uninitialised store reads as false, which gives off.
        boolean fingerSignOn = LocalDataManager.getBoolean("fingerSignOn");
        if (fingerSignOn) return FingerSignState.on;
        return FingerSignState.off;
    }

    public static IdCardType getCertCardTypeByStr(final String type) {
        // SF is the default for empty input and for any code not listed: "XX" gives SF, while "HK"
        // gives HK.
        IdCardType cardType = IdCardType.SF;
        if (TextUtils.isEmpty(type)) {
            return cardType;
        }
        switch (type) {
            case "HZ":
                cardType = IdCardType.HZ;
                break;
            case "JG":
                cardType = IdCardType.JG;
                break;
            case "JI":
                cardType = IdCardType.JI;
                break;
            case "JL":
                cardType = IdCardType.JL;
                break;
            case "SB":
                cardType = IdCardType.SB;
                break;
            case "SF":
                cardType = IdCardType.SF;
                break;
            case "SG":
                cardType = IdCardType.SG;
                break;
            case "WZ":
                cardType = IdCardType.WZ;
                break;
            case "XJ":
                cardType = IdCardType.XJ;
                break;
            case "HK":
                cardType = IdCardType.HK;
                break;
            case "GA":
                cardType = IdCardType.GA;
                break;
        }
        return cardType;
    }

}
