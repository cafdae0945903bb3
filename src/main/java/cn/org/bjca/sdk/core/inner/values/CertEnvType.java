/*
 * Enum of certificate environments; DOCTOR is its only constant.
 */
package cn.org.bjca.sdk.core.inner.values;

/**
 * 证书的使用环境
 */
public enum CertEnvType {
    DOCTOR
}
