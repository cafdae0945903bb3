/*
 * Declares the signing SDK's public operations. There are three kinds: server environment
 * selection, queries that take only a Context and return at once, and Activity-based flows that
 * report later through a YWXListener. The interface carries no state, so its contract is the
 * return types and the listener shape.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.inner.values.CertEnvType;
import cn.org.bjca.sdk.core.values.EnvType;

import java.util.List;

/**
 * 签名SDK对外提供的接口，由SDKManager实现
 */
public interface SdkInterface {

    void changeActionBar(ActionbarBean bean);

    /**
     * Takes the chosen environment and returns a String, while getServerEnvType reads the current
     * choice back.
     */
    String setServerUrl(EnvType envType);

    EnvType getServerEnvType();

    /**
     * Context-only queries like this one answer synchronously, with no listener involved.
     */
    boolean existsStamp(Context context);

    String getStampPic(Context context);

    boolean isPinExempt(Context context);

    String getOpenId(Context context);

    /**
     * Listener-based calls return nothing. Their outcome arrives afterwards as one JSON string
     * through YWXListener.callback.
     */
    void certDown(Activity activity, String hosId, String phone, YWXListener listener);

    void qrDispose(Activity activity, String clientId, String qrCode, YWXListener listener);

    void showCertActivity(Activity activity, String hosId, YWXListener listener);

    void certUpdate(Activity activity, String hosId, YWXListener listener);

    void certResetPin(Activity activity, String hosId, YWXListener listener);

    void drawStamp(Activity activity, String clientId, YWXListener listener);

    boolean existsCert(Context context);

    String clearCert(Context context);

    boolean clearPin(Context context);

    void initCertEnvType(CertEnvType type);

    /**
     * Takes the same inputs as sign; both receive the items as a List of strings.
     */
    void signForTeam(Activity activity, String clientId, List<String> data, YWXListener listener);

    void getUserInfo(Context context, String clientId, YWXListener listener);

    void sign(Activity activity, String clientId, List<String> data, YWXListener listener);

    /**
     * Takes the same inputs as sign plus a firmId string.
     */
    void signWithFirmId(Activity activity, String clientId, String firmId, List<String> data, YWXListener listener);

    void keepPin(Activity activity, String clientId, int duration, YWXListener listener);

    String getVersion();

    /**
     * alterFingerSignState reports through the listener, while getFingerSignState returns the
     * state directly.
     */
    void alterFingerSignState(Context context, FingerSignState state, YWXListener listener);

    FingerSignState getFingerSignState(Context context);
}
