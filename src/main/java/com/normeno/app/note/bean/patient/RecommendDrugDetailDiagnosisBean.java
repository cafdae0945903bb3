/*
 * Holds one consultation's details as private fields with getters and setters that store and
 * return values unchanged, with no parsing or checks. Only id is numeric; the times, the price and
 * the voice length are Strings, so any arithmetic or comparison needs conversion by the caller.
 */
package com.normeno.app.note.bean.patient;

/**
 * 类描述：团购医生的问诊详情
 */


public class RecommendDrugDetailDiagnosisBean {

    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    private int id;
    private String groupPurchaseUserId;
    private String createDateTime;
    private String groupPurchaseUserSymptom;
    /**
     * The accessor names repeat this field's spelling, so a rename must change the field and its
     * accessors together to keep the names matching.
     */
    private String gruopPurchaseUserDiagnosis;
    private String diagnosisDoctorId;
    private String diagnosisDoctorRideoPath;
    /**
     * This is a String with no unit given here, and no conversion is done.
     */
    private String voiceTime;
    /**
     * This is a String, so a value such as "12.50" must be parsed before any sum; no rounding or
     * format is applied here.
     */
    private String orderTotalPrice;

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupPurchaseUserId() {
        return groupPurchaseUserId;
    }

    public void setGroupPurchaseUserId(String groupPurchaseUserId) {
        this.groupPurchaseUserId = groupPurchaseUserId;
    }

    public String getGruopPurchaseUserDiagnosis() {
        return gruopPurchaseUserDiagnosis;
    }

    public void setGruopPurchaseUserDiagnosis(String gruopPurchaseUserDiagnosis) {
        this.gruopPurchaseUserDiagnosis = gruopPurchaseUserDiagnosis;
    }

    public String getDiagnosisDoctorId() {
        return diagnosisDoctorId;
    }

    public void setDiagnosisDoctorId(String diagnosisDoctorId) {
        this.diagnosisDoctorId = diagnosisDoctorId;
    }

    public String getDiagnosisDoctorRideoPath() {
        return diagnosisDoctorRideoPath;
    }

    public void setDiagnosisDoctorRideoPath(String diagnosisDoctorRideoPath) {
        this.diagnosisDoctorRideoPath = diagnosisDoctorRideoPath;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getGroupPurchaseUserSymptom() {
        return groupPurchaseUserSymptom;
    }

    public void setGroupPurchaseUserSymptom(String groupPurchaseUserSymptom) {
        this.groupPurchaseUserSymptom = groupPurchaseUserSymptom;
    }
}
