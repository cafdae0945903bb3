/*
 * Gathers one recommendation's base info, diagnosis, recommended medicine list and a deletable
 * flag behind plain getters and setters, with no checks or copies.
 */
package com.normeno.app.note.bean.patient;

import java.util.List;

public class RecommendDrugOrderDetailBean {
    private RecommendDrugDetailBaseInfoBean baseInfo;
    private RecommendDrugDetailDiagnosisBean diagnosis;
    /**
     * Null until setRecomendMedicineList is called; the getter returns the stored list itself, so
     * edits made through it change this bean.
     */
    private List<RecommendDrugDetailDrugInfoBean> recomendMedicineList;
    // 是否可以删除
    private boolean canDelete;

    public RecommendDrugDetailDiagnosisBean getDiagnosis() {
        return this.diagnosis;
    }

    public void setDiagnosis(RecommendDrugDetailDiagnosisBean diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<RecommendDrugDetailDrugInfoBean> getRecomendMedicineList() {
        return this.recomendMedicineList;
    }

    public void setRecomendMedicineList(List<RecommendDrugDetailDrugInfoBean> recomendMedicineList) {
        this.recomendMedicineList = recomendMedicineList;
    }

    public RecommendDrugDetailBaseInfoBean getBaseInfo() {
        return this.baseInfo;
    }

    public void setBaseInfo(RecommendDrugDetailBaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public boolean isCanDelete() {
        return this.canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
