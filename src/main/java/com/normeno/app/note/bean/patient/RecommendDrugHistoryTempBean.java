/*
 * Holds a doctorToken and a userId as strings that are stored and returned unchanged; both stay
 * null until their setters run.
 */
package com.normeno.app.note.bean.patient;

public class RecommendDrugHistoryTempBean {
    private String doctorToken;
    private String userId;

    public String getDoctorToken() {
        return this.doctorToken;
    }

    public void setDoctorToken(String doctorToken) {
        this.doctorToken = doctorToken;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
