/*
 * Record of a diagnosis with its medicine list.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class OftenUseRxBean {

    private int id;
    private String diagnosisName;
    /**
     * Stored separately; nothing here derives it from medicineList's size.
     */
    private int medicineKindCount;
    /**
     * Null when never assigned.
     */
    private List<OftenUseRxDrugBean> medicineList;

    public int getId() {
        return id;
    }

    public String getDiagnosisName() {
        return diagnosisName;
    }

    public int getMedicineKindCount() {
        return medicineKindCount;
    }

    public List<OftenUseRxDrugBean> getMedicineList() {
        return medicineList;
    }
}
