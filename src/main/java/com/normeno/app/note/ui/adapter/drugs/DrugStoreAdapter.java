/*
 * Binds each drug store entry to an item_drug_store row and marks the store whose id matches the
 * one passed in from the previous step. BaseQuickAdapter calls convert for each row it shows, and
 * convert hands off to bindStore. Taps on the phone and distance views are not handled here; they
 * go to the adapter's item-child click listener.
 */
package com.normeno.app.note.ui.adapter.drugs;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugStoreBean;

import java.util.List;

public class DrugStoreAdapter extends BaseQuickAdapter<DrugStoreBean, BaseViewHolder> {
    /**
     * Set once in the constructor and compared with each store's id, so a store whose id is 0 or
     * less can never be marked.
     */
    private int selectedId = 0;//0表示上一步没有选择过药店,否则表示选择了某家药店

    public DrugStoreAdapter(@Nullable List<DrugStoreBean> data, int selectedId) {
        super(R.layout.item_drug_store, data);
        this.selectedId = selectedId;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugStoreBean item) {
        bindStore(helper, item);
    }


    /**
     * A null item skips every setter, so the recycled row keeps whatever it showed before.
     */
    protected void bindStore(BaseViewHolder helper, DrugStoreBean data) {
        if (data != null) {
            // Each text view is written in both branches, so a recycled row never keeps the
            // previous store's text when a field is empty.
            if (!TextUtils.isEmpty(data.getDrugstoreName())) {
                helper.setText(R.id.tv_item_drug_store_name, data.getDrugstoreName());
            } else {
                helper.setText(R.id.tv_item_drug_store_name, "");
            }

            if (!TextUtils.isEmpty(data.getDistanceStr())) {
                helper.setText(R.id.tv_item_drug_store_distance, data.getDistanceStr());
            } else {
                helper.setText(R.id.tv_item_drug_store_distance, "");
            }

            if (!TextUtils.isEmpty(data.getAddress())) {
                helper.setText(R.id.tv_item_drug_store_address, data.getAddress());
            } else {
                helper.setText(R.id.tv_item_drug_store_address, "");
            }

            if (!TextUtils.isEmpty(data.getBusinessHours())) {
                helper.setText(R.id.tv_item_drug_store_time, data.getBusinessHours());
            } else {
                helper.setText(R.id.tv_item_drug_store_time, "");
            }

            if (!TextUtils.isEmpty(data.getTel())) {
                helper.setText(R.id.tv_item_drug_store_phone, data.getTel());
            } else {
                helper.setText(R.id.tv_item_drug_store_phone, "");
            }

            // With selectedId 0 the flag's visibility is not set here at all.
            if (selectedId > 0){
                if (selectedId == data.getId()){
                    // In this helper, setGone(id, true) makes the view VISIBLE and false makes it
                    // GONE, so only the matching store shows the flag.
                    helper.setGone(R.id.tv_item_drug_store_select_flag,true);
                } else {
                    helper.setGone(R.id.tv_item_drug_store_select_flag,false);
                }
            }


            // Registers both views so their taps reach the item-child click listener, keyed by
            // view id.
            helper.addOnClickListener(R.id.tv_item_drug_store_phone, R.id.tv_item_drug_store_distance);
        }
    }
}
