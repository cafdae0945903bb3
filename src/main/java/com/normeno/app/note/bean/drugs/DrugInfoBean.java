/*
 * Mutable record of one drug, with 26 private fields each read and written through a plain getter
 * and setter that performs no checks, so nulls, empty strings and negative counts are stored as
 * given. It implements Serializable, and every field is a primitive or a String, so the whole
 * object can pass through Java object serialization. CommonRxDetailBean, DrugListBean and
 * OftenUserDrugListBean hold lists of it.
 */
package com.normeno.app.note.bean.drugs;

import java.io.Serializable;

public class DrugInfoBean implements Serializable{

    /**
     * Starts at 1, so a new instance already counts one unit before any setter runs; all other
     * fields begin at Java defaults of zero, false or null.
     */
    private int selectMedicinesNums = 1;
    private String medicinesCompany;
    private String medicinesName;
    private boolean medicinesIsNumb;
    private String medicinesSpecifications;
    private boolean medicinesIsPrescribe;
    private String medicinesRxType;
    /**
     * Prices are kept as text exactly as received, not as numbers; any arithmetic on them needs
     * parsing first, which throws on null or non-numeric text.
     */
    private String medicinesSmartFacePrice;
    private String upDownStatus;
    /**
     * Three separate stock counts (this one, local city and drugstore) are stored independently;
     * no method keeps them consistent with each other or with selectMedicinesNums.
     */
    private int medicinesDistributionDrugstoreStock;
    private int ykqMedicinesId;
    private String medicinesMinUseUtil;
    private int medicinesLocalCityDrugstoreStock;
    private String linePrice;
    /**
     * Selection flag, independent of isAddRx: setting one never changes the other.
     */
    private boolean isSelect;
    private String medicinesImageUrl;
    /**
     * Held as an int rather than a boolean, so callers compare it against a number; the class
     * defines no named values for it.
     */
    private int isDistribution;//是否支持配送
    private int medicinesDrugstoreStock;
    /**
     * Frequency and take method each appear both as a name string and as a numeric id; each setter
     * updates only its own field, so a name and its id can disagree until both are set.
     */
    private String medicinesFrequencyName;//用药频率
    private String medicinesTakeMethodName;//用法
    private boolean isAddRx;//是否加入处方的字段
    private String medicinesDosageStatusNubmer;//药品/用量
    private int medicinesFrequencyId;//频率
    private int medicinesTakeMethodId;//用法
    private int commonMedicineType;
    private String medicinesCommonName;

    public int getMedicinesFrequencyId() {
        return medicinesFrequencyId;
    }

    public void setMedicinesFrequencyId(int medicinesFrequencyId) {
        this.medicinesFrequencyId = medicinesFrequencyId;
    }

    public int getMedicinesTakeMethodId() {
        return medicinesTakeMethodId;
    }

    public void setMedicinesTakeMethodId(int medicinesTakeMethodId) {
        this.medicinesTakeMethodId = medicinesTakeMethodId;
    }

    public int getCommonMedicineType() {
        return commonMedicineType;
    }

    public void setCommonMedicineType(int commonMedicineType) {
        this.commonMedicineType = commonMedicineType;
    }

    public String getMedicinesDosageStatusNubmer() {
        return medicinesDosageStatusNubmer;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into
     * medicinesDosageStatusNubmer and stays a String.
     */
    public void setMedicinesDosageStatusNubmer(String mediinesDosage) {
        this.medicinesDosageStatusNubmer = mediinesDosage;
    }

    public int getSelectMedicinesNums() {
        return selectMedicinesNums;
    }

    public void setSelectMedicinesNums(int selectMedicinesNums) {
        this.selectMedicinesNums = selectMedicinesNums;
    }

    /**
     * Accessors drop the field's "is" prefix (isSelect() and setSelect), the JavaBean naming for a
     * boolean property called select; isAddRx() and setAddRx follow the same pattern for the
     * isAddRx field.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isMedicinesIsNumb() {
        return medicinesIsNumb;
    }

    public void setMedicinesIsNumb(boolean medicinesIsNumb) {
        this.medicinesIsNumb = medicinesIsNumb;
    }

    public String getMedicinesRxType() {
        return medicinesRxType;
    }

    public void setMedicinesRxType(String medicinesRxType) {
        this.medicinesRxType = medicinesRxType;
    }

    public String getMedicinesName() {
        return medicinesName;
    }

    public void setMedicinesName(String medicinesName) {
        this.medicinesName = medicinesName;
    }

    public String getMedicinesSpecifications() {
        return medicinesSpecifications;
    }

    public void setMedicinesSpecifications(String medicinesSpecifications) {
        this.medicinesSpecifications = medicinesSpecifications;
    }

    public String getMedicinesMinUseUtil() {
        return medicinesMinUseUtil;
    }

    public void setMedicinesMinUseUtil(String medicinesMinUseUtil) {
        this.medicinesMinUseUtil = medicinesMinUseUtil;
    }

    /**
     * Drug identifier; the same field name appears in RecommendDrugUploadBean and
     * OftenUseRxDrugBean, and the former also shares the dosage, frequency and take-method fields.
     */
    public int getYkqMedicinesId() {
        return ykqMedicinesId;
    }

    public void setYkqMedicinesId(int ykqMedicinesId) {
        this.ykqMedicinesId = ykqMedicinesId;
    }

    public int getMedicinesDrugstoreStock() {
        return medicinesDrugstoreStock;
    }

    public void setMedicinesDrugstoreStock(int medicinesDrugstoreStock) {
        this.medicinesDrugstoreStock = medicinesDrugstoreStock;
    }

    public String getUpDownStatus() {
        return upDownStatus;
    }

    public void setUpDownStatus(String upDownStatus) {
        this.upDownStatus = upDownStatus;
    }

    public int getIsDistribution() {
        return isDistribution;
    }

    public void setIsDistribution(int isDistribution) {
        this.isDistribution = isDistribution;
    }

    public String getMedicinesCompany() {
        return medicinesCompany;
    }

    public void setMedicinesCompany(String medicinesCompany) {
        this.medicinesCompany = medicinesCompany;
    }

    public String getMedicinesImageUrl() {
        return medicinesImageUrl;
    }

    public void setMedicinesImageUrl(String medicinesImageUrl) {
        this.medicinesImageUrl = medicinesImageUrl;
    }

    public boolean isMedicinesIsPrescribe() {
        return medicinesIsPrescribe;
    }

    public void setMedicinesIsPrescribe(boolean medicinesIsPrescribe) {
        this.medicinesIsPrescribe = medicinesIsPrescribe;
    }

    public String getMedicinesSmartFacePrice() {
        return medicinesSmartFacePrice;
    }

    public void setMedicinesSmartFacePrice(String medicinesSmartFacePrice) {
        this.medicinesSmartFacePrice = medicinesSmartFacePrice;
    }

    public String getLinePrice() {
        return linePrice;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }

    public int getMedicinesDistributionDrugstoreStock() {
        return medicinesDistributionDrugstoreStock;
    }

    public void setMedicinesDistributionDrugstoreStock(int medicinesDistributionDrugstoreStock) {
        this.medicinesDistributionDrugstoreStock = medicinesDistributionDrugstoreStock;
    }

    public int getMedicinesLocalCityDrugstoreStock() {
        return medicinesLocalCityDrugstoreStock;
    }

    public void setMedicinesLocalCityDrugstoreStock(int medicinesLocalCityDrugstoreStock) {
        this.medicinesLocalCityDrugstoreStock = medicinesLocalCityDrugstoreStock;
    }

    public String getMedicinesFrequencyName() {
        return medicinesFrequencyName;
    }

    public void setMedicinesFrequencyName(String medicinesFrequencyName) {
        this.medicinesFrequencyName = medicinesFrequencyName;
    }

    public String getMedicinesTakeMethodName() {
        return medicinesTakeMethodName;
    }

    public void setMedicinesTakeMethodName(String medicinesTakeMethodName) {
        this.medicinesTakeMethodName = medicinesTakeMethodName;
    }

    public boolean isAddRx() {
        return isAddRx;
    }

    public void setAddRx(boolean addRx) {
        isAddRx = addRx;
    }

    public String getMedicinesCommonName() {
        return medicinesCommonName;
    }

    public void setMedicinesCommonName(String medicinesCommonName) {
        this.medicinesCommonName = medicinesCommonName;
    }
}
