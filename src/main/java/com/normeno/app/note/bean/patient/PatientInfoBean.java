/*
 * Patient record that mixes public fields (userId, nickname, patientPhoto) with private fields
 * behind getters. Some accessors use other names: getNickName and setNickName work on nickname,
 * and getHeadPortrait and setHeadPortrait work on patientPhoto. Direct field access and those
 * accessors therefore change the same value.
 */
package com.normeno.app.note.bean.patient;

/**
 * 患者信息（患者列表、搜索结果、扫码列表）
 */
public class PatientInfoBean {
    public String userId;
    public String nickname;
    public String patientPhoto;
    private String id;
    private String name;
    private String sex;
    /**
     * sexStr is a separate field; nothing here derives it from sex.
     */
    private String sexStr;
    private int age;
    private long createDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getHeadPortrait() {
        return patientPhoto;
    }

    public void setHeadPortrait(String headPortrait) {
        this.patientPhoto = headPortrait;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSexStr() {
        return sexStr;
    }

    public int getAge() {
        return age;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }
}
