/*
 * Wraps a list of common phrases together with a flag that tells whether an add button should be
 * offered; both are read-only.
 */
package com.normeno.app.note.bean.personal;

import java.util.List;

/**
 * 常用语列表
 */
public class CommonUsedWordBaseBean {

    private boolean showAddButton;//是否显示添加按钮
    private List<CommonUsedWordBean> list;

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public List<CommonUsedWordBean> getList() {
        return list;
    }
}
