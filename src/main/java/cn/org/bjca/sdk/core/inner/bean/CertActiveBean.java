/*
 * Carries the result of a certificate activation to ICertActive callbacks, together with the user
 * and certificate data to store. The two-argument constructor suits failures that only have a
 * status and message. The seven-argument one adds msspId, phone, appId, userId and stampPic, while
 * clientId and cert are set only through their setters. status and message have no setters, so
 * they are fixed once constructed.
 */
package cn.org.bjca.sdk.core.inner.bean;

/**
 * 证书激活的结果与激活后要保存的用户、证书信息
 */
public class CertActiveBean {

    private String status;

    private String message;

    private String msspId;

    private String phone;

    private String appId;

    private String userId;

    private String clientId;

    private String stampPic;

    private String cert;

    public CertActiveBean() {
    }

    public CertActiveBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public CertActiveBean(String status, String message, String msspId, String phone, String appId,
                          String userId, String stampPic) {
        // Passes status and message to the two-argument constructor, so both constructors set them
        // the same way.
        this(status, message);
        this.msspId = msspId;
        this.phone = phone;
        this.appId = appId;
        this.userId = userId;
        this.stampPic = stampPic;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * clientId and cert have setters but no getters in this class.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getStampPic() {
        return stampPic;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
