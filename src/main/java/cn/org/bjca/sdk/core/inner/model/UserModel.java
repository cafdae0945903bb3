/*
 * Static helpers around the locally stored user identity and certificate. init keeps a weak
 * reference to a Context, which getOpenId(String), getCert and existsCert read, so init must run
 * before them. The userId and msspId come from LocalDataManager, and the open id sent to the
 * server is the stored userId passed through TokenCodec.insertMarkers. getUserInfo and getCertInfo
 * build the same userId/openId/clientId query for different URLs. When the model reports no
 * certificate, they send no request and answer status 1001 through the callback.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.ModelProvider;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.values.DoctorUrl;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UserModel {

    /**
     * Weak so that a held Activity can still be collected. It is null until init runs, and get()
     * can later return null, which is passed on unchanged.
     */
    private static WeakReference<Context> mWeakContext;

    public static void init(Context context) {
        mWeakContext = new WeakReference<>(context);
    }

    public static void getUserInfo(Context context, String clientId, INet iNet) {
        HashMap<String, Object> params = new HashMap<>();
        InnerModel model = ModelProvider.getModel(context);
        if (model.hasCert()) {
            String url = DoctorUrl.getInstance(context).getUserInfo();
            String userId = LocalDataManager.getString("userId");

            params.put("userId", userId);
            params.put("openId", getOpenId());
            params.put("clientId", clientId);

            NetManage.get(url, params, iNet);
        } else {
            NetBean rb = new NetBean();
            rb.setStatus("1001");
            rb.setMessage("证书不存在");
            iNet.callback(rb);
        }
    }

    /**
     * Same flow as getUserInfo, including the 1001 answer when there is no certificate; only the
     * URL differs.
     */
    public static void getCertInfo(Context context,String clientId,INet iNet){
        HashMap<String, Object> params = new HashMap<>();
        InnerModel model = ModelProvider.getModel(context);
        if (model.hasCert()) {
            String url = DoctorUrl.getInstance(context).getCertInfo();
            String userId = LocalDataManager.getString("userId");

            params.put("userId", userId);
            params.put("openId", getOpenId());
            params.put("clientId", clientId);

            NetManage.get(url, params, iNet);
        } else {
            NetBean rb = new NetBean();
            rb.setStatus("1001");
            rb.setMessage("证书不存在");
            iNet.callback(rb);
        }
    }

    public static String getOpenId() {
        // The open id is derived from the stored userId, so it changes whenever that stored value
        // changes or is cleared.
        String userId = getUserId();
        return TokenCodec.insertMarkers(userId);
    }

    public static String getOpenId(String yId){
        Context context = mWeakContext.get();
        return SignetManager.getOpenIdByCert(context, yId);
    }

    public static String getUserId() {
        return LocalDataManager.getString("userId");
    }

    public static String getMsspId() {
        return LocalDataManager.getString("msspId");
    }

    public static String getCert() {
        return SignetManager.getCert(mWeakContext.get());
    }

    public static boolean existsCert() {
        String userId = getUserId();
        String msspId = getMsspId();
        String cert = SignetManager.getCert(mWeakContext.get());

        // All three values must be non-empty. For example, a stored userId and msspId with no
        // certificate from SignetManager still count as no certificate.
        if (TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(msspId) ||
                TextUtils.isEmpty(cert)) {
            return false;
        }
        return true;
    }

    public static boolean clearLocalCert() {
        // When no complete certificate exists, nothing is cleared and false is returned. Otherwise
        // all LocalDataManager data and the device id are cleared.
        if (existsCert()) {
            LocalDataManager.clear();
            DeviceUtil.clearDeviceId();
            return true;
        }
        return false;
    }

}
