/*
 * Page of HomeWaitTaskBean items with a separate total count, getters only.
 */
package com.normeno.app.note.bean.home;

import java.util.List;

/**
 * 待办列表（分页）
 */
public class HomeWaitTaskListBean {

    private int total;
    private List<HomeWaitTaskBean> list;

    public int getTotal() {
        return total;
    }

    public List<HomeWaitTaskBean> getList() {
        return list;
    }
}
