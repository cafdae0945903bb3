/*
 * Callback that receives the signing service response as a NetBean.
 */
package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.sdk.core.inner.bean.NetBean;

/**
 * 签名服务接口的应答回调
 */
public interface INet {

    void callback(NetBean netBean);
}
