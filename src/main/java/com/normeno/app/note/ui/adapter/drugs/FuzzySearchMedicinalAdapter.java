/*
 * Shows the medicine name strings from a fuzzy search, one per item_fuzzy_search_medicinal row,
 * and shows blank text for an empty or null name.
 */
package com.normeno.app.note.ui.adapter.drugs;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;

import java.util.List;

public class FuzzySearchMedicinalAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String keyword;

    public FuzzySearchMedicinalAdapter(@Nullable List<String> data, String keyword) {
        super(R.layout.item_fuzzy_search_medicinal, data);
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindKeyword(helper,item);
    }


    /**
     * The parameter is the row's string from the list and shadows the keyword field that the
     * constructor sets.
     */
    protected void bindKeyword(BaseViewHolder helper, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_item_medicinal_name, keyword);
        } else {
            helper.setText(R.id.tv_item_medicinal_name, "");
        }
    }
}
