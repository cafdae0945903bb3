/*
 * Result type for certificate operations; it adds nothing to ResultBean except its own type.
 */
package cn.org.bjca.sdk.core.bean;

/**
 * 证书操作（下载、更新、重置）的结果
 */
public class CertResultBean extends ResultBean {

    public CertResultBean(String status, String message) {
        super(status, message);
    }
}
