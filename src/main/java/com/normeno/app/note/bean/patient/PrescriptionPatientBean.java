/*
 * Holds patient details in public fields of a Serializable class; patientId is an int, while the
 * age and the rest are Strings.
 */
package com.normeno.app.note.bean.patient;

import java.io.Serializable;

/**
 * 去开方界面所需的一些参数
 */


public class PrescriptionPatientBean implements Serializable {
    public String patientAge;
    public String diagnosisStartTime;
    public String patientGender;
    public int    patientId;
    public String patientName;
    public String userId;
    public String orderNum;
}
