/*
 * Public-field record of one prescription's patient, doctor, status and pricing details, with its
 * drug lines as UserDrugsHistoryMedicinesBean entries.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class PrescriptionDetailBean {

    /**
     * Only effecDays, id and diagnosisDescId are numeric; price, age, dates and statuses stay as
     * strings.
     */
    public int effecDays;
    public String userName;
    public String sumPrice;
    public String userPhoto;
    public String diagnosisDoctorId;
    public String prescriptionType;
    public String prescriptionStatus;
    public String createDateTime;
    public String patientSex;
    public String patientName;
    public String gruopPurchaseUserDiagnosis;
    public String patientAge;
    public String prescriptionStatusName;
    public int id;
    public int diagnosisDescId;
    public List<UserDrugsHistoryMedicinesBean> medicineList;
}
