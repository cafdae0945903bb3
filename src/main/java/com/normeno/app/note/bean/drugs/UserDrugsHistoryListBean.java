/*
 * One page of UserDrugsHistoryBean entries with a flag telling whether more pages follow.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class UserDrugsHistoryListBean {

    public boolean hasNextPage;
    public List<UserDrugsHistoryBean> list;
}
