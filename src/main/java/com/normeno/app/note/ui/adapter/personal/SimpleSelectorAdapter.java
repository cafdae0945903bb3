/*
 * Shows a single-choice list of SelectorBean items, marking the item whose id matches selectedId
 * with a highlight text color and a visible check icon. Callers change the choice through
 * setSelectedId, which redraws every row.
 */
package com.normeno.app.note.ui.adapter.personal;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;

import java.io.Serializable;
import java.util.List;

/**
 * 简单的选择器
 */
public class SimpleSelectorAdapter extends BaseQuickAdapter {

    //默认选中项
    private String selectedId;

    /**
     * The whole list is rebound because both the previously selected row and the newly selected
     * row change appearance.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public SimpleSelectorAdapter(@Nullable List data) {
        super(R.layout.item_simple_selector_1line, data);
    }

    /**
     * Lets callers supply another layout, which must still contain tv_content and iv_select_status
     * because bindSelector looks them up.
     */
    public SimpleSelectorAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindSelector(baseViewHolder, (SelectorBean) o);
    }

    protected void bindSelector(BaseViewHolder holder, SelectorBean bean) {
        TextView mTvContent = holder.getView(R.id.tv_content);
        mTvContent.setText(bean.getFinalContent());
        // A null or empty selectedId highlights nothing. Otherwise ids are compared with equals,
        // so items sharing the selected id are all highlighted.
        if (!TextUtils.isEmpty(selectedId) && bean.getFinalId().equals(selectedId)) {
            mTvContent.setTextColor(Color.parseColor("#5670F0"));
            holder.setVisible(R.id.iv_select_status, true);
        } else {
            mTvContent.setTextColor(Color.parseColor("#30303C"));
            holder.setVisible(R.id.iv_select_status, false);
        }
    }


    /**
     * Every list item must implement this, supplying the shown text and the id that is compared
     * against selectedId.
     */
    public interface SelectorBean extends Serializable {

        String getFinalContent();

        String getFinalId();
    }
}
