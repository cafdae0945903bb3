/*
 * Pairs a list of RecommendDrugItemBean entries with a PatientInfoBean stored as drugStore; the
 * accessors pass references straight through.
 */
package com.normeno.app.note.bean.patient;

import java.util.List;

public class RecommendDrugHistoryBean {
    /**
     * This field is exposed through getList and setList, so code that works through accessors sees
     * it as list, not data.
     */
    private List<RecommendDrugItemBean> data;
    private PatientInfoBean drugStore;

    public PatientInfoBean getDrugStore() {
        return this.drugStore;
    }

    public void setDrugStore(PatientInfoBean drugStore) {
        this.drugStore = drugStore;
    }

    public List<RecommendDrugItemBean> getList() {
        return this.data;
    }

    public void setList(List<RecommendDrugItemBean> list) {
        this.data = list;
    }
}
