/*
 * Wraps one list of DrugInfoBean entries behind a getter and setter; holds no other state.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class DrugListBean {

    private List<DrugInfoBean> list;

    public List<DrugInfoBean> getList() {
        return list;
    }

    public void setList(List<DrugInfoBean> list) {
        this.list = list;
    }

}
