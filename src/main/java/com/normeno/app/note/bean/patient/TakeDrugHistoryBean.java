/*
 * Holds one row of medicine-taking history: drugstore, image, names, specifications, price,
 * medicinesUtil text, and return counts and times, each behind a plain getter and setter with no
 * checks. Numeric fields read 0 until set.
 */
package com.normeno.app.note.bean.patient;

public class TakeDrugHistoryBean {
    private String drugstoreName;
    private String imageUrl;
    private String medicinesCommonName;
    private String medicinesName;
    /**
     * Being a double, it reads 0.0 when never set, and that can't be told apart from a real zero
     * price.
     */
    private double medicinesSalePrice;
    private String medicinesSpecifications;
    /**
     * A String here, whereas RecommendDrugDetailDrugInfoBean keeps medicinesUtil as an int.
     */
    private String medicinesUtil;
    /**
     * The count is stored as given; nothing stops a negative value.
     */
    private int returnNums;
    /**
     * returnTime and times are longs with no unit stated in this class; both are stored and
     * returned unchanged and default to 0.
     */
    private long returnTime;
    private long times;

    public long getReturnTime() {
        return this.returnTime;
    }

    /**
     * Assigns directly; no range or ordering against times is enforced.
     */
    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public long getTimes() {
        return this.times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public String getMedicinesName() {
        return this.medicinesName;
    }

    public void setMedicinesName(String medicinesName) {
        this.medicinesName = medicinesName;
    }

    public String getMedicinesCommonName() {
        return this.medicinesCommonName;
    }

    public void setMedicinesCommonName(String medicinesCommonName) {
        this.medicinesCommonName = medicinesCommonName;
    }

    public String getMedicinesSpecifications() {
        return this.medicinesSpecifications;
    }

    public void setMedicinesSpecifications(String medicinesSpecifications) {
        this.medicinesSpecifications = medicinesSpecifications;
    }

    public double getMedicinesSalePrice() {
        return this.medicinesSalePrice;
    }

    public void setMedicinesSalePrice(double medicinesSalePrice) {
        this.medicinesSalePrice = medicinesSalePrice;
    }

    public String getDrugstoreName() {
        return this.drugstoreName;
    }

    public void setDrugstoreName(String drugstoreName) {
        this.drugstoreName = drugstoreName;
    }

    public String getMedicinesUtil() {
        return this.medicinesUtil;
    }

    public void setMedicinesUtil(String medicinesUtil) {
        this.medicinesUtil = medicinesUtil;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getReturnNums() {
        return this.returnNums;
    }

    public void setReturnNums(int returnNums) {
        this.returnNums = returnNums;
    }
}
