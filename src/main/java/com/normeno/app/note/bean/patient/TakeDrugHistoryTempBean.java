/*
 * Holds diagnosisDoctorId and groupPurchaseUserId as strings, while RecommendDrugItemBean holds
 * them as an int and an Object, so copying between the two classes needs conversion.
 */
package com.normeno.app.note.bean.patient;

public class TakeDrugHistoryTempBean {
    private String diagnosisDoctorId;
    private String groupPurchaseUserId;

    public String getGroupPurchaseUserId() {
        return this.groupPurchaseUserId;
    }

    public void setGroupPurchaseUserId(String groupPurchaseUserId) {
        this.groupPurchaseUserId = groupPurchaseUserId;
    }

    public String getDiagnosisDoctorId() {
        return this.diagnosisDoctorId;
    }

    public void setDiagnosisDoctorId(String diagnosisDoctorId) {
        this.diagnosisDoctorId = diagnosisDoctorId;
    }
}
