/*
 * Builds the signing and stamp endpoint URLs by adding fixed paths to a base URL chosen for the
 * current server environment. The single instance is created lazily and starts with an empty base,
 * so until init or setEnvType runs every getter returns a bare relative path. init takes the
 * environment from GlobalValue, and setEnvType can switch it later; after that, every getter uses
 * the new base.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.values.EnvCheck;
import cn.org.bjca.sdk.core.values.EnvType;

/**
 * 签名、图章接口的地址，随当前的服务器环境而定
 */
public final class ApiUrls {

    private static ApiUrls instance;

    private String baseUrl = "";

    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    public void init(Context context) {
        setEnvType(GlobalValue.getInstance().getEnvType());
    }

    public void setEnvType(EnvType envType) {
        // EnvCheck maps the environment to a base URL; each getter adds a path with no leading
        // slash to this value.
        baseUrl = EnvCheck.getUrlByEnvType(envType);
    }

    /** 验证Pin（免密）用的签名任务号 */
    public String getSignIdUrl() {
        return baseUrl + "sdk/sign/pinSignId";
    }

    /** 一键签署的签名任务号 */
    public String getSignJobIdUrl() {
        return baseUrl + "sdk/sign/jobId";
    }

    public String getSignJobSubmitUrl() {
        return baseUrl + "sdk/sign/jobSubmit";
    }

    /** 批量签署的签名任务号 */
    public String getBatchSignIdUrl() {
        return baseUrl + "sdk/sign/batchId";
    }

    public String getBatchSignSubmitUrl() {
        return baseUrl + "sdk/sign/batchSubmit";
    }

    public String getBatchSignJobSubmitUrl() {
        return baseUrl + "sdk/sign/batchJobSubmit";
    }

    public String getQrSignSubmitUrl() {
        return baseUrl + "sdk/qr/submit";
    }

    public String getStampSaveUrl() {
        return baseUrl + "sdk/stamp/save";
    }
}
