/*
 * Holds one recommended medicine entry as mutable state: each private field has one getter that
 * returns it and one setter that assigns it, with no validation, copying or conversion. Fields
 * that are never set keep Java's defaults: null for strings and objects, and 0 for ints.
 * RecommendDrugOrderDetailBean keeps a list of these entries.
 */
package com.normeno.app.note.bean.patient;

public class RecommendDrugDetailDrugInfoBean {
    private String createTime;
    private int diagnosisId;
    private int id;
    /**
     * Dosage, frequency and take-method text are free strings; nothing here checks their format or
     * ties them to the matching status fields.
     */
    private String medicinesDosage;
    /**
     * This status is a plain String, unlike the frequency and take-method status fields, which are
     * TakeMethodBean objects.
     */
    private String medicinesDosageStatus;
    private String medicinesFrequency;
    /**
     * Holds a TakeMethodBean reference; the getter hands back the same instance, so changes made
     * through it show up in this bean.
     */
    private TakeMethodBean medicinesFrequencyStatus;
    /**
     * medicinesId and diagnosisId are separate ints from id; all three read 0 when never set, and
     * that can't be told apart from a real value of 0.
     */
    private int medicinesId;
    private String medicinesImgUrl;
    private String medicinesMinUseUtil;
    private String medicinesName;
    private String medicinesSpecifications;
    private String medicinesTakeMethod;
    private TakeMethodBean medicinesTakeMethodStatus;
    /**
     * Stored as an int here, while TakeDrugHistoryBean keeps its medicinesUtil as a String, so
     * moving values between the two needs a conversion.
     */
    private int medicinesUtil;
    /**
     * Kept as raw text; the class defines no set of allowed values.
     */
    private String recommendStatus;

    public String getCreateTime() {
        return this.createTime;
    }

    /**
     * Keeps the given string as is; nothing parses or checks it as a date.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDiagnosisId() {
        return this.diagnosisId;
    }

    public void setDiagnosisId(int diagnosisId) {
        this.diagnosisId = diagnosisId;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMedicinesDosage() {
        return this.medicinesDosage;
    }

    public void setMedicinesDosage(String medicinesDosage) {
        this.medicinesDosage = medicinesDosage;
    }

    public String getMedicinesDosageStatus() {
        return this.medicinesDosageStatus;
    }

    public void setMedicinesDosageStatus(String medicinesDosageStatus) {
        this.medicinesDosageStatus = medicinesDosageStatus;
    }

    public String getMedicinesFrequency() {
        return this.medicinesFrequency;
    }

    public void setMedicinesFrequency(String medicinesFrequency) {
        this.medicinesFrequency = medicinesFrequency;
    }

    public TakeMethodBean getMedicinesFrequencyStatus() {
        return this.medicinesFrequencyStatus;
    }

    /**
     * Stores the reference as given, null included; no copy is taken.
     */
    public void setMedicinesFrequencyStatus(TakeMethodBean medicinesFrequencyStatus) {
        this.medicinesFrequencyStatus = medicinesFrequencyStatus;
    }

    public int getMedicinesId() {
        return this.medicinesId;
    }

    public void setMedicinesId(int medicinesId) {
        this.medicinesId = medicinesId;
    }

    public String getMedicinesImgUrl() {
        return this.medicinesImgUrl;
    }

    public void setMedicinesImgUrl(String medicinesImgUrl) {
        this.medicinesImgUrl = medicinesImgUrl;
    }

    public String getMedicinesMinUseUtil() {
        return this.medicinesMinUseUtil;
    }

    public void setMedicinesMinUseUtil(String medicinesMinUseUtil) {
        this.medicinesMinUseUtil = medicinesMinUseUtil;
    }

    public String getMedicinesName() {
        return this.medicinesName;
    }

    public void setMedicinesName(String medicinesName) {
        this.medicinesName = medicinesName;
    }

    public String getMedicinesSpecifications() {
        return this.medicinesSpecifications;
    }

    public void setMedicinesSpecifications(String medicinesSpecifications) {
        this.medicinesSpecifications = medicinesSpecifications;
    }

    public String getMedicinesTakeMethod() {
        return this.medicinesTakeMethod;
    }

    public void setMedicinesTakeMethod(String medicinesTakeMethod) {
        this.medicinesTakeMethod = medicinesTakeMethod;
    }

    public TakeMethodBean getMedicinesTakeMethodStatus() {
        return this.medicinesTakeMethodStatus;
    }

    public void setMedicinesTakeMethodStatus(TakeMethodBean medicinesTakeMethodStatus) {
        this.medicinesTakeMethodStatus = medicinesTakeMethodStatus;
    }

    public int getMedicinesUtil() {
        return this.medicinesUtil;
    }

    public void setMedicinesUtil(int medicinesUtil) {
        this.medicinesUtil = medicinesUtil;
    }

    public String getRecommendStatus() {
        return this.recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }
}
