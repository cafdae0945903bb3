/*
 * Collects every data field the signing service can return. Each response fills only the fields it
 * uses, and the rest keep their defaults: false, 0 or null. The class has only getters and no
 * constructor, so nothing in it sets the fields. Other classes, such as CertBean, only read them.
 */
package cn.org.bjca.sdk.core.inner.bean;

/**
 * 签名服务接口应答中的data：激活码、用户与证书信息、签名任务号等，各接口只带其中一部分
 */
public class DataBean {

    /**
     * Read through isHasCert; it stays false when a response leaves it out.
     */
    private boolean hasCert;

    private String userId;

    private String msspAppId;

    private String authCode;

    private String phoneNum;

    private String openId;

    private String deviceId;

    private String name;

    private String sex;

    private String idTypeDes;

    private String unit;

    private String startDate;

    private String endDate;

    private String nowDate;

    /**
     * Stays 0 when a response leaves it out.
     */
    private int certUpdateTipDay;

    private String stampPic;

    private String businessId;

    private String businessGroupId;

    private String submitSignResultType;

    public boolean isHasCert() {
        return hasCert;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsspAppId() {
        return msspAppId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getIdTypeDes() {
        return idTypeDes;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getNowDate() {
        return nowDate;
    }

    public int getCertUpdateTipDay() {
        return certUpdateTipDay;
    }

    public String getStampPic() {
        return stampPic;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessGroupId() {
        return businessGroupId;
    }

    public String getSubmitSignResultType() {
        return submitSignResultType;
    }
}
