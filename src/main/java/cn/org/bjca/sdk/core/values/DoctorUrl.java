/*
 * Builds certificate-service URLs by appending fixed paths to a base URL from EnvCheck, chosen by
 * GlobalValue's environment type. The base is read in the constructor, so initUrl must run again
 * after the environment or EnvCheck.publicUrl changes.
 */
package cn.org.bjca.sdk.core.values;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.values.GlobalValue;

/**
 * 证书管理接口的地址，随当前的服务器环境（initUrl）而定
 */
public final class DoctorUrl {

    private static DoctorUrl instance;

    private String baseUrl;

    private DoctorUrl() {
        initUrl();
    }

    /**
     * Lazy singleton guarded by the class lock; the first call creates the one shared instance.
     */
    public static synchronized DoctorUrl getInstance(Context context) {
        if (instance == null) {
            instance = new DoctorUrl();
        }
        return instance;
    }

    public void initUrl() {
        baseUrl = EnvCheck.getUrlByEnvType(GlobalValue.getInstance().getEnvType());
    }

    public String getActiveCode() {
        // Plain concatenation, so the base needs its trailing "/". A base "X/" yields
        // "X/sdk/cert/activeCode".
        return baseUrl + "sdk/cert/activeCode";
    }

    public String bindCert() {
        return baseUrl + "sdk/cert/bind";
    }

    public String getUserInfo() {
        return baseUrl + "sdk/user/info";
    }

    public String getCertInfo() {
        return baseUrl + "sdk/cert/info";
    }

    /**
     * 协同签名（Signet）服务的地址
     */
    public String getXbyUrl() {
        return baseUrl + "signet/";
    }
}
