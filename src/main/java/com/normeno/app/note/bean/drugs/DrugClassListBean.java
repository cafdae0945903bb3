/*
 * Wraps a single list of DrugClassBean entries behind a plain getter and setter, with no other
 * state.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class DrugClassListBean {
    private List<DrugClassBean> list;

    public List<DrugClassBean> getList() {
        return list;
    }

    public void setList(List<DrugClassBean> list) {
        this.list = list;
    }
}
