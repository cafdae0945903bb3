/*
 * Holds one patient contact's details as private fields with plain getters and setters that store
 * and return values unchanged. Most fields are Strings that start null, while attentionDateTime
 * and lastSeekMedicalDateTime are longs and age is an int, all starting at zero.
 */
package com.normeno.app.note.bean.patient;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written with Java serialization; every declared
 * field type here is String or a primitive.
 */
public class PatientDetailBean implements Serializable{
    private String id;
    private String nickname;
    private String patientPhoto;
    private String wxNickname;
    private String userId;
    /**
     * This is held separately from easeMoUserId, and nothing here copies one into the other.
     */
    private String imUserId;
    private String patientId;
    private String patientName;
    private String patientNickName;
    private String patientHeadPhoto;
    /**
     * This is stored separately from sexStr, and neither setter updates the other.
     */
    private String sexCode;
    private String sexStr;
    /**
     * The name suggests a date-time, but the value is held as a long with no unit given here; zero
     * is both the default and a possible real value.
     */
    private long attentionDateTime;
    private String easeMoUserPassword;
    private String easeMoUserId;
    /**
     * This is a primitive int that defaults to 0, so an unset age cannot be told apart from an age
     * of zero.
     */
    private int age;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPatientPhoto() {
        return patientPhoto;
    }

    public void setPatientPhoto(String patientPhoto) {
        this.patientPhoto = patientPhoto;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientNickName() {
        return patientNickName;
    }

    public void setPatientNickName(String patientNickName) {
        this.patientNickName = patientNickName;
    }

    public String getPatientHeadPhoto() {
        return patientHeadPhoto;
    }

    public void setPatientHeadPhoto(String patientHeadPhoto) {
        this.patientHeadPhoto = patientHeadPhoto;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getSexStr() {
        return sexStr;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public long getAttentionDateTime() {
        return attentionDateTime;
    }

    public void setAttentionDateTime(long attentionDateTime) {
        this.attentionDateTime = attentionDateTime;
    }

    public String getEaseMoUserPassword() {
        return easeMoUserPassword;
    }

    public void setEaseMoUserPassword(String easeMoUserPassword) {
        this.easeMoUserPassword = easeMoUserPassword;
    }

    public String getEaseMoUserId() {
        return easeMoUserId;
    }

    public void setEaseMoUserId(String easeMoUserId) {
        this.easeMoUserId = easeMoUserId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 上次就诊时间
     */
    private long lastSeekMedicalDateTime;

    /**
     * Declared after the other accessors but behaves like them, returning the stored long, which
     * is 0 until the setter runs.
     */
    public long getLastSeekMedicalDateTime() {
        return lastSeekMedicalDateTime;
    }

    public void setLastSeekMedicalDateTime(long lastSeekMedicalDateTime) {
        this.lastSeekMedicalDateTime = lastSeekMedicalDateTime;
    }

//    联系人属性:
//    昵称(nickname),微信昵称(wxNickname),展示图片路径(patientPhoto),
//医生对患者所设置的姓名(patientName)
}
