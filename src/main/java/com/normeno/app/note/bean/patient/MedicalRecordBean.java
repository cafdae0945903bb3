/*
 * Holds one medical record in public fields that cover patient, doctor, history, complaint,
 * diagnosis and advice text, with no logic; the class implements Serializable.
 */
package com.normeno.app.note.bean.patient;

import java.io.Serializable;
import java.util.List;

public class MedicalRecordBean implements Serializable{

    public String diagnosisCode;
    public String recordNo;
    /**
     * This id is an int while userId is a String, so the two ids need different comparisons.
     */
    public int doctorId;
    public String doctorName;
    public String userId;
    public String institutionName;
    public String officeName;
    public String patientName;
    public String photoUrl;
    public String hpi; //现病史（填写现病史）
    public String historyDrugAllergy;//药物过敏史
    public List<String> imageList;
    public String patientAge;
    public String pastMedicalHistory;
    public String chiefComplaint;//主诉
    public String patientSex;
    public String doctorAdviceSummary;//医嘱小结
    public String createTime;
    public String updateTime;
    public String diagnosis;//诊断
    public String ykqOrderNumber;//易康期订单号
}
