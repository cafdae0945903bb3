/*
 * Holds one entry for RecommendDrugHistoryBean's list: doctor identity and title, diagnosis ids
 * and status text, a creation time, and several loosely typed values. Every field is private and
 * is reached only through a plain getter and setter pair, with no checks.
 */
package com.normeno.app.note.bean.patient;

public class RecommendDrugItemBean {
    /**
     * Typed as Object, like diagnosisDoctorRideoPath, groupPurchaseUserId and
     * ykqMedicinesRecommendEntityList; the class fixes no concrete type, so readers must check the
     * runtime type before casting and expect null when the field is unset.
     */
    private Object countdown;
    /**
     * The creation time is kept as an unparsed string.
     */
    private String createDateTime;
    /**
     * Held as an int here but as a String in TakeDrugHistoryTempBean, so passing it across needs a
     * conversion; 0 can mean either never set or a real 0.
     */
    private int diagnosisDoctorId;
    private String diagnosisDoctorName;
    private Object diagnosisDoctorRideoPath;
    private int diagnosisId;
    /**
     * There are three separate status strings; setting one leaves the other two unchanged, so
     * callers must keep them consistent.
     */
    private String diagnosisStatus;
    private String diagnosisStatusForAppStr;
    private String diagnosisStatusStr;
    private String doctorHeadPhoto;
    private String doctorProfessionalTitle;
    /**
     * Stored as an Object here, while TakeDrugHistoryTempBean keeps groupPurchaseUserId as a
     * String; converting between them requires knowing what the stored object actually is.
     */
    private Object groupPurchaseUserId;
    private String gruopPurchaseUserDiagnosis;
    /**
     * Separate from diagnosisId and diagnosisDoctorId; all three ints read 0 until set.
     */
    private int id;
    private Object ykqMedicinesRecommendEntityList;

    public String getDiagnosisStatusForAppStr() {
        return this.diagnosisStatusForAppStr;
    }

    public void setDiagnosisStatusForAppStr(String diagnosisStatusForAppStr) {
        this.diagnosisStatusForAppStr = diagnosisStatusForAppStr;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getGroupPurchaseUserId() {
        return this.groupPurchaseUserId;
    }

    public void setGroupPurchaseUserId(Object groupPurchaseUserId) {
        this.groupPurchaseUserId = groupPurchaseUserId;
    }

    public String getGruopPurchaseUserDiagnosis() {
        return this.gruopPurchaseUserDiagnosis;
    }

    public void setGruopPurchaseUserDiagnosis(String gruopPurchaseUserDiagnosis) {
        this.gruopPurchaseUserDiagnosis = gruopPurchaseUserDiagnosis;
    }

    public int getDiagnosisDoctorId() {
        return this.diagnosisDoctorId;
    }

    public void setDiagnosisDoctorId(int diagnosisDoctorId) {
        this.diagnosisDoctorId = diagnosisDoctorId;
    }

    public Object getDiagnosisDoctorRideoPath() {
        return this.diagnosisDoctorRideoPath;
    }

    public void setDiagnosisDoctorRideoPath(Object diagnosisDoctorRideoPath) {
        this.diagnosisDoctorRideoPath = diagnosisDoctorRideoPath;
    }

    public String getCreateDateTime() {
        return this.createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Object getCountdown() {
        return this.countdown;
    }

    public void setCountdown(Object countdown) {
        this.countdown = countdown;
    }

    public String getDiagnosisDoctorName() {
        return this.diagnosisDoctorName;
    }

    public void setDiagnosisDoctorName(String diagnosisDoctorName) {
        this.diagnosisDoctorName = diagnosisDoctorName;
    }

    public String getDoctorHeadPhoto() {
        return this.doctorHeadPhoto;
    }

    public void setDoctorHeadPhoto(String doctorHeadPhoto) {
        this.doctorHeadPhoto = doctorHeadPhoto;
    }

    public int getDiagnosisId() {
        return this.diagnosisId;
    }

    public void setDiagnosisId(int diagnosisId) {
        this.diagnosisId = diagnosisId;
    }

    public String getDiagnosisStatus() {
        return this.diagnosisStatus;
    }

    public void setDiagnosisStatus(String diagnosisStatus) {
        this.diagnosisStatus = diagnosisStatus;
    }

    public String getDiagnosisStatusStr() {
        return this.diagnosisStatusStr;
    }

    public void setDiagnosisStatusStr(String diagnosisStatusStr) {
        this.diagnosisStatusStr = diagnosisStatusStr;
    }

    /**
     * Returns the stored value as an Object; callers that need list behaviour must check and cast
     * it themselves.
     */
    public Object getYkqMedicinesRecommendEntityList() {
        return this.ykqMedicinesRecommendEntityList;
    }

    public void setYkqMedicinesRecommendEntityList(Object ykqMedicinesRecommendEntityList) {
        this.ykqMedicinesRecommendEntityList = ykqMedicinesRecommendEntityList;
    }

    public String getDoctorProfessionalTitle() {
        return this.doctorProfessionalTitle;
    }

    public void setDoctorProfessionalTitle(String doctorProfessionalTitle) {
        this.doctorProfessionalTitle = doctorProfessionalTitle;
    }
}
