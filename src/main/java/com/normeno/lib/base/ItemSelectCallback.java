package com.normeno.lib.base;

/**
 * <pre>
 *     desc   : 选项选中结果回调
 * </pre>
 */
public interface ItemSelectCallback<T> {

    /**
     * 返回选中的条目
     * @param t 选中条目泛型
     */
    void onItemSelected(T t);
}
