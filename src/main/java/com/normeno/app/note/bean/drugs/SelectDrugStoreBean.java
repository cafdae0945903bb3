/*
 * One page of DrugStoreBean results; total is a separate count, not computed from list.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class SelectDrugStoreBean {

    private int total;
    private List<DrugStoreBean> list;

    public int getTotal() {
        return total;
    }

    public List<DrugStoreBean> getList() {
        return list;
    }
}
