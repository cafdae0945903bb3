/*
 * Carries the numeric code beside the message, so handlers can branch on getCode instead of
 * parsing text.
 */
package com.normeno.lib.rx;

/**
 * 接口返回失败（或 result 为空，code 100001）时抛出的异常
 */
public class BaseException extends Exception {

    private final int code;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
