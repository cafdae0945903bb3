/*
 * Keeps only the status and message of a list response; the list itself is not stored here.
 */
package cn.org.bjca.sdk.core.inner.bean;

/**
 * data为列表的接口应答，只取status和message
 */
public class NetListBean {

    private String status;

    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
