/*
 * Holds the stamp type from stored business data; it has only a getter, and nothing in this class
 * assigns stampType.
 */
package cn.org.bjca.sdk.core.inner.bean;

/**
 * 旧版本保存在cookie中的业务信息
 */
public class BusinessBean {

    private String stampType;

    public String getStampType() {
        return stampType;
    }
}
