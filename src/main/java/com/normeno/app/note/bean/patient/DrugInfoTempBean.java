/*
 * Wraps a serializable list of DrugInfoBean items; the getter returns the stored list itself, so
 * changes made through it affect this bean.
 */
package com.normeno.app.note.bean.patient;

import com.normeno.app.note.bean.drugs.DrugInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的处方  临时药品库相关参数
 */


public class DrugInfoTempBean implements Serializable {

    private List<DrugInfoBean> list;

    public List<DrugInfoBean> getList() {
        return list;
    }

    public void setList(List<DrugInfoBean> list) {
        this.list = list;
    }
}
