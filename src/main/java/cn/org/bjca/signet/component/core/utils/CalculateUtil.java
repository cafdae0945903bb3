/*
 * Builds random lowercase hex strings one digit at a time from SecureRandom.
 */
package cn.org.bjca.signet.component.core.utils;

import java.security.SecureRandom;

public class CalculateUtil {

    /**
     * length位的随机十六进制串
     */
    public static String generateRandom(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // Each pass adds exactly one character, so length 8 gives 8 digits. A zero or negative
        // length gives an empty string.
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }
}
