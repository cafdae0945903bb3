/*
 * Holds static lookup tables for the signing component, filled once when the class loads, plus
 * init, which prepares stored settings and the HTTP trust certificate. Permission request codes
 * key both a prompt text and an Android permission name, so the two permission maps share the same
 * four keys. Server error codes translate to client error codes. Two integer sets group request
 * codes, and a string set lists accepted ID card type codes.
 */
package cn.org.bjca.signet.component.core.config;

import android.Manifest;
import android.content.Context;

import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.CalculateUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SignetCoreApiConfig implements CoreConstsInterface.ExceptionCodeConsts, CoreConstsInterface.PermissionConst, CoreConstsInterface.RequestCodeConsts {
    /**
     * Keyed by the same codes as signetPermissionMap, so one code yields both the permission to
     * request and its prompt text.
     */
    public static HashMap<Integer, String> signetPermissionInfoMap = new HashMap<>();
    public static HashMap<Integer, String> signetPermissionMap = new HashMap<>();

    public static HashMap<Integer, String> signetExceptionMap = new HashMap<>();
    public static Set<Integer> noNetReqSet = new HashSet<>();
    public static Set<String> idCardTypeSet = new HashSet<>();

    public static Set<Integer> signReqSet = new HashSet<>();
    public static String configFileName = "signet_config.json";

    /**
     * Most entries change the code, "0" and "0x14300001" map to themselves, and two server codes
     * share 0x8180000A.
     */
    public static HashMap<String, String> servClientErrCodeMap = new HashMap<>();

    static {
        servClientErrCodeMap.put("0", "0");
        servClientErrCodeMap.put("0x14300001", "0x14300001");
        servClientErrCodeMap.put("0x8000100D", "0x8120000A");
        servClientErrCodeMap.put("0x8000100C", "0x81200003");
        servClientErrCodeMap.put("0x8000100E", "0x81200006");
        servClientErrCodeMap.put("0x80001008", "0x8120000B");
        servClientErrCodeMap.put("0x8000300A", "0x81800009");
        servClientErrCodeMap.put("0x80004004", "0x8180000A");
        servClientErrCodeMap.put("0x8000402C", "0x8180000A");
        servClientErrCodeMap.put("0x80001009", "0x81200001");

        // Key 2001 matches the status NetManage sets on a failed request.
        signetExceptionMap.put(2001, "网络异常");
        signetExceptionMap.put(-1, "未知异常");
        signetExceptionMap.put(2002, "assets目录下未设置可信证书");
        signetPermissionMap.put(256, "为正确使用功能，请开启相机权限");
        signetPermissionMap.put(257, "为正确使用功能，请开启指纹权限");
        signetPermissionMap.put(16777474, "为正确使用功能，请开启设备信息权限");
        signetPermissionMap.put(16777475, "为正确使用功能，请开启存储权限");

        idCardTypeSet.add("HK");
        idCardTypeSet.add("HZ");
        idCardTypeSet.add("JG");
        idCardTypeSet.add("JI");
        idCardTypeSet.add("JL");
        idCardTypeSet.add("SB");
        idCardTypeSet.add("SF");
        idCardTypeSet.add("SG");
        idCardTypeSet.add("WZ");

        signetPermissionInfoMap.put(16777474, Manifest.permission.READ_PHONE_STATE);
        signetPermissionInfoMap.put(256, Manifest.permission.CAMERA);
        signetPermissionInfoMap.put(257, Manifest.permission.USE_FINGERPRINT);
        signetPermissionInfoMap.put(16777475, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A set keeps one copy per value, so adding 1051 twice leaves three members.
        noNetReqSet.add(1015);
        noNetReqSet.add(1051);
        noNetReqSet.add(1051);
        noNetReqSet.add(1064);
        // The 19 codes here include 1051, which is also in noNetReqSet, so a code can sit in both
        // sets.
        signReqSet.add(1031);
        signReqSet.add(1032);
        signReqSet.add(1036);
        signReqSet.add(1002);
        signReqSet.add(1001);
        signReqSet.add(1009);
        signReqSet.add(1008);
        signReqSet.add(1051);
        signReqSet.add(1052);
        signReqSet.add(1050);
        signReqSet.add(1042);
        signReqSet.add(1079);
        signReqSet.add(1078);
        signReqSet.add(1063);
        signReqSet.add(1065);
        signReqSet.add(1060);
        signReqSet.add(1061);
        signReqSet.add(1062);
        signReqSet.add(1080);


    }


    /***
     * 初始化键盘显示标记、信任证书和随机种子
     * @param ctx 安卓上下文
     */
    public static void init(Context ctx) throws SignetApiException {
        // Written first on every init, so the flag is reset even when the certificate step below
        // throws.
        ShareStoreUtil.setInfo(ctx, "KEYBOARD_RESET_SHOW", "false");
        try {
            // Any failure loading or setting the certificate is rethrown as SignetApiException
            // with only the original message, and init stops before the seed step.
            HttpUtil.setTrustCert(AndroidUtil.getTrustCert(ctx));
        } catch (Exception e) {
            throw new SignetApiException(e.getMessage());
        }

        // A seed is generated only when none is stored, so later init calls keep the same value;
        // generateRandom is passed 32.
        if (StringUtil.isEmpty(ShareStoreUtil.getInfo(ctx, "SEED_RANDOM"))) {
            ShareStoreUtil.setInfo(ctx, "SEED_RANDOM", CalculateUtil.generateRandom(32));
        }

    }
}
