/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * client instance: the application id and the Signet server address the functions use, and the registered
 * users' certificates and names from the local store. */
package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;

import java.util.HashMap;
import java.util.Map;

public class SignetSDKInstance {

    private static SignetSDKInstance instance;

    private String appId;

    private String serverUrl;

    public static synchronized SignetSDKInstance getInstance(Context context, String appId, String serverUrl) {
        if (instance == null) {
            instance = new SignetSDKInstance();
        }
        instance.appId = appId;
        instance.serverUrl = serverUrl;
        return instance;
    }

    /** The instance the last getInstance set up. */
    public static synchronized SignetSDKInstance getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /** The user's certificates (Base64) by type; ALL_CERT gives every type the user has. */
    public Map<CertType, String> getUserCert(Context context, String msspId, CertType certType) {
        Map<CertType, String> certs = new HashMap<>();
        try {
            CoreDataBaseDao dao = CoreDataBaseDao.getDaoInstance(context);
            for (CertType type : new CertType[]{CertType.RSA_SIGN_CERT, CertType.SM2_SIGN_CERT}) {
                String cert = dao.getInfo(msspId, "_" + type.name());
                if ((certType == CertType.ALL_CERT || certType == type) && !cert.isEmpty()) {
                    certs.put(type, cert);
                }
            }
        } catch (SignetApiException e) {
            throw new IllegalStateException(e);
        }
        return certs;
    }

    /** Registered users: msspId -> name. */
    public Map<String, String> getUserList(Context context) {
        try {
            return CoreDataBaseDao.getDaoInstance(context).getInfos("_USER_NAME");
        } catch (SignetApiException e) {
            throw new IllegalStateException(e);
        }
    }
}
