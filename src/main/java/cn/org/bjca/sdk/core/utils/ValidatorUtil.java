/*
 * String.matches must fit the whole string, so spaces or a country prefix fail.
 */
package cn.org.bjca.sdk.core.utils;

public final class ValidatorUtil {

    /**
     * 11位、以1开头的手机号
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
