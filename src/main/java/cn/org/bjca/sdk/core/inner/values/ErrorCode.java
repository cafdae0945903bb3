/*
 * Translates status codes through a fixed table. "0x00000000" becomes "0" and "0x11000001" becomes
 * "3000".
 */
package cn.org.bjca.sdk.core.inner.values;

import java.util.HashMap;
import java.util.Map;

/**
 * 把Signet返回的错误码换成SDK的错误码，其余的错误码原样返回
 */
public final class ErrorCode {

    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("0x00000000", "0");
        CODES.put("0x11000001", "3000");
    }

    public static String getErrorCode(String code) {
        String mapped = CODES.get(code);
        // Codes missing from the table are returned as given; a null code returns null.
        return mapped != null ? mapped : code;
    }
}
