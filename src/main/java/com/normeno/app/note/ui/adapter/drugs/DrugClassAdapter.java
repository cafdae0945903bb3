/*
 * Binds drug category rows, showing each area name and highlighting the row whose id equals
 * selectedId with a white background and accent text; other rows get a grey background and muted
 * text.
 */
package com.normeno.app.note.ui.adapter.drugs;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugClassBean;
import com.normeno.lib.util.ResourceHelper;

import java.util.List;

public class DrugClassAdapter extends BaseQuickAdapter {
    /**
     * Starts at 0, so a category with id 0 is highlighted before any selection is made.
     */
    private int selectedId = 0;

    public DrugClassAdapter(@Nullable List list) {
        super(R.layout.item_drug_class, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Raw-typed adapter: list items must be DrugClassBean or this cast throws.
        fillItem(helper, (DrugClassBean) item);
    }

    protected void fillItem(BaseViewHolder holder, DrugClassBean item) {
        if (!TextUtils.isEmpty(item.getAreaName())) {
            holder.setText(R.id.tv_item_drug_class_name, item.getAreaName());
        } else {
            holder.setText(R.id.tv_item_drug_class_name, "");
        }
        if (selectedId == item.getId()) {
            holder.setTextColor(R.id.tv_item_drug_class_name, ResourceHelper.getColor(mContext, R.color.color_5670F0));
            holder.setBackgroundColor(R.id.tv_item_drug_class_name, ResourceHelper.getColor(mContext, R.color.white));
        } else {
            holder.setBackgroundColor(R.id.tv_item_drug_class_name, ResourceHelper.getColor(mContext, R.color.color_F5F7F8));
            holder.setTextColor(R.id.tv_item_drug_class_name, ResourceHelper.getColor(mContext, R.color.color_515163));
        }
    }

    /**
     * Only stores the id; rows already on screen keep their colours until they are rebound, for
     * instance after notifyDataSetChanged.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
