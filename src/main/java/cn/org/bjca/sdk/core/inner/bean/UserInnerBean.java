/*
 * User data kept locally: msspId and alias can only be set, while the stamp picture and stamp
 * value can be set and read back.
 */
package cn.org.bjca.sdk.core.inner.bean;

/**
 * 旧版本本地缓存的用户信息：msspId、别名、印章图片和签名值
 */
public class UserInnerBean {

    private String msspId;

    private String alias;

    private String stampPic;

    private String stampValue;

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStampPic() {
        return stampPic;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public String getStampValue() {
        return stampValue;
    }

    public void setStampValue(String stampValue) {
        this.stampValue = stampValue;
    }
}
