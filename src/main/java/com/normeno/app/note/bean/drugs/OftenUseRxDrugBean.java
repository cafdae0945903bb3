/*
 * Private-field drug entry whose accessors use singular names such as getMedicineName and
 * getMedicineCount, while the fields keep the plural medicines prefix.
 */
package com.normeno.app.note.bean.drugs;

public class OftenUseRxDrugBean {

    private int commonPrescriptionId;
    private String medicinesCommonName;
    private int medicinesCount;
    private String medicinesName;
    private String medicinesSpecifications;
    private int ykqMedicinesId;

    public String getMedicineName() {
        return medicinesName;
    }

    /**
     * Because accessor and field names differ, mapping that works by accessor sees properties like
     * medicineName, while mapping that reads fields directly sees medicinesName; renaming either
     * side changes which keys match.
     */
    public void setMedicineName(String name) {
        this.medicinesName = name;
    }

    public String getMedicineCommonName() {
        return medicinesCommonName;
    }

    public void setMedicineCommonName(String commonName) {
        this.medicinesCommonName = commonName;
    }

    public String getMedicineSpecification() {
        return medicinesSpecifications;
    }

    public void setMedicineSpecification(String specification) {
        this.medicinesSpecifications = specification;
    }

    public int getMedicineCount() {
        return medicinesCount;
    }

    public void setMedicineCount(int count) {
        this.medicinesCount = count;
    }
}
