/*
 * One page of DrugInfoBean entries with a flag telling whether more pages follow.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class OftenUserDrugListBean {

    public boolean hasNextPage;
    public List<DrugInfoBean> list;

}
