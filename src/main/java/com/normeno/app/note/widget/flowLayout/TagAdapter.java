/*
 * Holds the tag items as a list and leaves building each item's view to a subclass; a null list
 * becomes an empty one, the list constructor keeps the caller's list, and the array constructor
 * copies the array into a new list.
 */
package com.normeno.app.note.widget.flowLayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签数据：为 {@link TagFlowLayout} 的每一项生成标签 View
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        tagDatas = datas != null ? datas : new ArrayList<T>();
    }

    public TagAdapter(T[] datas) {
        tagDatas = new ArrayList<T>(Arrays.asList(datas));
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
