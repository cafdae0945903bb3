/*
 * Public-field drug line holding name, specifications and dosage text, plus numeric take-method,
 * frequency, drug and unit values.
 */
package com.normeno.app.note.bean.drugs;

public class SubmitRxUploadBean {
    public String specifications;
    public int takeMethodId;
    public int medicineId;
    public String dosage;//用药剂量
    public String medicineName;
    public int frequencyId;
    public int medicinesUtil;//药品的最小单位
}
