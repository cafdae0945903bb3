/*
 * One item of a batch signature submission, pairing a uniqueId with its signature value; both
 * fields have setters only.
 */
package cn.org.bjca.sdk.core.inner.bean;

/**
 * 集合签名提交的一项：业务数据的uniqueId及其签名值
 */
public class SignP1Bean {

    private String uniqueId;

    private String signP1Data;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSignP1Data(String signP1Data) {
        this.signP1Data = signP1Data;
    }
}
