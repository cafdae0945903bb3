/*
 * Callback for certificate activation; success and failure both receive a CertActiveBean whose
 * status and message describe the outcome.
 */
package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;

/**
 * 证书激活结果的回调
 */
public interface ICertActive {

    void success(CertActiveBean certActiveBean);

    void failure(CertActiveBean certActiveBean);
}
