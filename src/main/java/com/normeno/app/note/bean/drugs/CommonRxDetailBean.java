/*
 * Public-field holder with no logic, grouping diagnosis, doctor and flag values.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class CommonRxDetailBean {

    public int id;
    public String diagnosisName;
    public int diagnosisId;
    public int effecDays;
    public int doctorId;
    public int longMedicalFlag;
    public int diseasesType;
    /**
     * Drug lines of this record, each a full DrugInfoBean.
     */
    public List<DrugInfoBean> medicineList;
    public int mobilityFlag;
}
