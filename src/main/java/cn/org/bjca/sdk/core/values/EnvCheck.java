/*
 * Maps an environment type to a base URL.
 */
package cn.org.bjca.sdk.core.values;

/**
 * 各服务器环境的签名服务地址（以"/"结尾），由接入的应用在调用setServerUrl之前设置
 */
public final class EnvCheck {

    public static String publicUrl = "";

    /**
     * Every EnvType value returns publicUrl, which stays empty until assigned.
     */
    public static String getUrlByEnvType(EnvType envType) {
        switch (envType) {
            case PUBLIC:
            default:
                return publicUrl;
        }
    }
}
