/*
 * Holds the shared Chinese message shown when a network request fails.
 */
package cn.org.bjca.sdk.core.values;

public final class ConstantValue {

    public static final String ERROR_NET_TIP = "网络异常，请检查网络后重试";
}
