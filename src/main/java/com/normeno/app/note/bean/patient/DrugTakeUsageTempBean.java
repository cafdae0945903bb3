/*
 * Groups three lists of TakeMethodBean entries, for take methods, dosages and frequencies, behind
 * public fields that also have getters and setters.
 */
package com.normeno.app.note.bean.patient;

import java.util.List;

/**
 * 我的处方  临时药品用法列表
 */


public class DrugTakeUsageTempBean {
    /**
     * The public fields and the accessors reach the same list reference, so a list set through
     * either route is what the other returns; each list is null until assigned.
     */
    public List<TakeMethodBean> medicinesTakeMethodStatusList;
    public List<TakeMethodBean> medicinesDosageStatusList;
    public List<TakeMethodBean> medicinesFrequencyStatusList;

    public List<TakeMethodBean> getMedicinesTakeMethodStatusList() {
        return medicinesTakeMethodStatusList;
    }

    public void setMedicinesTakeMethodStatusList(List<TakeMethodBean> medicinesTakeMethodStatusList) {
        this.medicinesTakeMethodStatusList = medicinesTakeMethodStatusList;
    }

    public List<TakeMethodBean> getMedicinesDosageStatusList() {
        return medicinesDosageStatusList;
    }

    public void setMedicinesDosageStatusList(List<TakeMethodBean> medicinesDosageStatusList) {
        this.medicinesDosageStatusList = medicinesDosageStatusList;
    }

    public List<TakeMethodBean> getMedicinesFrequencyStatusList() {
        return medicinesFrequencyStatusList;
    }

    public void setMedicinesFrequencyStatusList(List<TakeMethodBean> medicinesFrequencyStatusList) {
        this.medicinesFrequencyStatusList = medicinesFrequencyStatusList;
    }
}
