/*
 * Builds the HTTP header map for network requests through one shared instance. initHeaderCommon
 * must run first: it fills a static map with fixed device and client fields. getNetHeaderMap then
 * adds the user id, the timestamp and an MD5 signature on every call. Because the map is static
 * and returned as is, every caller holds the same map, and each call overwrites those three
 * entries.
 */
package cn.org.bjca.sdk.core.utils.network;

import android.content.Context;
import android.os.Build;

import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.utils.DeviceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NetHeaderManager {

    /**
     * Null until initHeaderCommon runs, and calling it again replaces the map with a new one,
     * dropping the per-call entries.
     */
    private static Map<String, String> netHeaderCommonMap;

    private static NetHeaderManager stance;

    private NetHeaderManager() {

    }

    public static NetHeaderManager getStance() {
        if (stance == null) {
            synchronized (NetHeaderManager.class) {
                if (stance == null) {
                    stance = new NetHeaderManager();
                }
            }
        }
        return stance;
    }

    public void initHeaderCommon(Context mContext, String appID) {
        netHeaderCommonMap = new HashMap<String, String>();
        netHeaderCommonMap.put("deviceType", "01");
        netHeaderCommonMap.put("version", "3.3.0");
        netHeaderCommonMap.put("clientId", appID);
        String deviceid = DeviceUtil.getDeviceId(mContext);
        netHeaderCommonMap.put("deviceId", deviceid);
        String phoneModel = Build.MODEL;
        netHeaderCommonMap.put("phoneModel", phoneModel);
        String phoneVersion = Build.VERSION.RELEASE;
        netHeaderCommonMap.put("phoneVersion", phoneVersion);
        String phoneBrand = Build.BRAND;
        netHeaderCommonMap.put("phoneBrand", phoneBrand);

    }

    public Map<String, String> getNetHeaderMap() {
        long timeStamp = (new Date()).getTime();
        // For a timestamp of 1000 the hashed text is "timeStamp=1000" followed by the fixed
        // suffix, so the sign changes with each millisecond value and travels with the timestamp
        // it came from.
        String encodeSource = "timeStamp=" + timeStamp + "#SIGN_SALT_PLACEHOLDER";
        String sign = DeviceUtil.getMd5Value(encodeSource);
        String userID = UserModel.getUserId();
        netHeaderCommonMap.put("userId", userID);
        netHeaderCommonMap.put("sign", sign);
        netHeaderCommonMap.put("timeStamp", "" + timeStamp);
        return netHeaderCommonMap;
    }

}
