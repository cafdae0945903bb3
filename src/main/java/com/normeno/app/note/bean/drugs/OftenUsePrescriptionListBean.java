/*
 * One page of OftenUseRxBean entries plus a flag telling whether another page follows.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class OftenUsePrescriptionListBean {

    public boolean hasNextPage;
    public List<OftenUseRxBean> list;
}
