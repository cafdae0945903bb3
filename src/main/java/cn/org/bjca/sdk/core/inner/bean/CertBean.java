/*
 * Copy of a certificate holder's details and validity period for display, taken field by field
 * from a DataBean at construction. It has no setters, so its values stay as they were when copied.
 */
package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

/**
 * 证书详情页显示的证书信息：持有人与有效期
 */
public class CertBean implements Serializable {

    private String name;

    private String sex;

    private String idTypeDes;

    private String unit;

    private String startTime;

    private String endTime;

    /**
     * data must not be null; its startDate and endDate are stored as startTime and endTime.
     */
    public CertBean(DataBean data) {
        this.name = data.getName();
        this.sex = data.getSex();
        this.idTypeDes = data.getIdTypeDes();
        this.unit = data.getUnit();
        this.startTime = data.getStartDate();
        this.endTime = data.getEndDate();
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

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
