/*
 * Holds lists of frequencies and take methods as TakeMethodBean entries behind plain getters and
 * setters.
 */
package com.normeno.app.note.bean.patient;

import java.util.List;

/**
 * 我的处方  临时药品所有用法列表
 */


public class DrugTakeUsageTotalBean {

    /**
     * The field names begin with a capital letter, so a mapper that reads field names sees
     * DrugFrequencyList, while one that reads accessors sees drugFrequencyList.
     */
    private List<TakeMethodBean> DrugFrequencyList;
    private List<TakeMethodBean> DrugTakeMethodList;

    public List<TakeMethodBean> getDrugFrequencyList() {
        return DrugFrequencyList;
    }

    public void setDrugFrequencyList(List<TakeMethodBean> drugFrequencyList) {
        DrugFrequencyList = drugFrequencyList;
    }

    public List<TakeMethodBean> getDrugTakeMethodList() {
        return DrugTakeMethodList;
    }

    public void setDrugTakeMethodList(List<TakeMethodBean> drugTakeMethodList) {
        DrugTakeMethodList = drugTakeMethodList;
    }
}
