/*
 * Holds one consultation's patient and timing data in public fields; the start and end times are
 * Strings, while durationTime is a long.
 */
package com.normeno.app.note.bean.im;

/**
 * 医师端 新的问诊
 */


public class MessageLastDiagnosisBean {
    public String userId;
    public String diagnosisEndTime;
    public String diagnosisStartTime;
    public int patientId;
    public String patientAge;
    public String patientGender;
    public String patientName;
    public String orderNo;
    public int status;
    public long durationTime;
}
