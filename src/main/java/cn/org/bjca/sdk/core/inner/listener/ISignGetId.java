/*
 * Callback for fetching a sign task id: success gives the id and a type, failure gives an error
 * code and message.
 */
package cn.org.bjca.sdk.core.inner.listener;

/**
 * 获取签名任务号的回调
 */
public interface ISignGetId {

    void signIdGetSuccess(String signId, String type);

    void signIdGetFailure(String errCode, String errMsg);
}
