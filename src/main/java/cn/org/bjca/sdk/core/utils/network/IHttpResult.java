/*
 * Receives each HttpAsyncTask outcome through exactly one of its two methods, chosen by status
 * code.
 */
package cn.org.bjca.sdk.core.utils.network;

import cn.org.bjca.sdk.core.utils.network.entity.HttpResult;

/**
 * 请求结果：HTTP 2xx时onSuccess，其余（含网络异常）onFailure，都在主线程回调
 */
public interface IHttpResult {

    void onSuccess(HttpResult result);

    void onFailure(HttpResult result);
}
