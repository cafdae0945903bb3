/*
 * Read-only holder for the patient and doctor details shown with a drug recommendation; every
 * field has a getter and none has a setter.
 */
package com.normeno.app.note.bean.patient;

/**
 * 推荐用药详情：患者与医生的基本信息
 */
public class RecommendDrugDetailBaseInfoBean {
    private String patientName;
    private String patientNickName;
    /**
     * Numeric sex code; the display text is kept separately in patientSexName, so the two are read
     * independently.
     */
    private int patientSex;
    private String patientSexName;
    private int patientAge;
    private String officeName;
    private String doctorName;
    /**
     * Photo reference kept as a plain string and returned by its getter without any change.
     */
    private String doctorHeadPhoto;

    public String getPatientName() {
        return patientName;
    }

    public String getPatientNickName() {
        return patientNickName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public String getPatientSexName() {
        return patientSexName;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorHeadPhoto() {
        return doctorHeadPhoto;
    }
}
