/*
 * Enum of server environments; PUBLIC is its only constant.
 */
package cn.org.bjca.sdk.core.values;

/**
 * 签名服务的服务器环境
 */
public enum EnvType {
    PUBLIC
}
