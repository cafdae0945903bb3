/*
 * Single-method callback that receives each result as one JSON string.
 */
package cn.org.bjca.sdk.core.kit;

/**
 * 签名SDK的结果回调：每个结果都是一段JSON（status、message及各接口的附加字段）
 */
public interface YWXListener {

    void callback(String result);
}
