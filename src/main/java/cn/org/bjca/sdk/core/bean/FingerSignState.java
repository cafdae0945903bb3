/*
 * Two-value switch for fingerprint signing: on or off.
 */
package cn.org.bjca.sdk.core.bean;

/**
 * 指纹签名的开关状态
 */
public enum FingerSignState {
    on,
    off
}
