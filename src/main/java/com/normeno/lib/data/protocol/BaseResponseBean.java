/*
 * isSuccess looks only at code, so a successful reply can still have a null result, and a missing
 * code stays 0 and counts as failure.
 */
package com.normeno.lib.data.protocol;

/**
 * 接口返回的统一外层：code 为 200 表示成功，msg 为提示，result 为数据
 */
public class BaseResponseBean<T> {

    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private T result;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
