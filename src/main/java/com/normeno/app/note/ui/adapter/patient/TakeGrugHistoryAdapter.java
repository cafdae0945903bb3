/*
 * Shows the drug pickup history under a medical record, one TakeDrugHistoryBean per row, passing
 * each item from convert into bindDrugHistory. Each row sets the image, drug name, specification,
 * quantity with a time, drugstore and price. A positive return count switches the quantity and
 * time to their return form: return text, return color and return timestamp. Otherwise the order
 * quantity and pickup time are used in the normal color. The price is the money_unit string
 * followed by the sale price.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.TakeDrugHistoryBean;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.util.DateUtils;
import com.normeno.lib.util.ResourceHelper;

import java.util.List;

/**
 * 查询病历下取药记录
 */
public class TakeGrugHistoryAdapter extends BaseQuickAdapter {

    public TakeGrugHistoryAdapter(@Nullable List data) {
        super(R.layout.item_take_drug, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindDrugHistory(baseViewHolder, (TakeDrugHistoryBean) o);
    }

    /**
     * For the name, both names present gives the trade name, a space and the common name, so "A"
     * and "B" show "A B". With only the trade name it is shown alone. Otherwise the common name is
     * passed as it is, even when empty.
     */
    protected void bindDrugHistory(BaseViewHolder holder, TakeDrugHistoryBean bean) {
        //取药记录 默认图片
        ImageLoader.loadImage(mContext, bean.getImageUrl(), (ImageView) holder.getView(R.id.iv_item_take_drug_history_pic), R.drawable.icon_drug_default);
        //药品名称
        if (!TextUtils.isEmpty(bean.getMedicinesName()) && !TextUtils.isEmpty(bean.getMedicinesCommonName())) {
            //通用名和商品名一起展示
            holder.setText(R.id.tv_item_take_drug_name, bean.getMedicinesName() + " " + bean.getMedicinesCommonName());
        } else if (!TextUtils.isEmpty(bean.getMedicinesName())) {
            //商品名展示
            holder.setText(R.id.tv_item_take_drug_name, bean.getMedicinesName());
        } else {
            //通用名展示
            holder.setText(R.id.tv_item_take_drug_name, bean.getMedicinesCommonName());
        }
        //规格
        if (!TextUtils.isEmpty(bean.getMedicinesSpecifications())) {
            holder.setText(R.id.tv_item_take_drug_rule, bean.getMedicinesSpecifications());
        } else {
            // Each field is set even when empty, because rows are recycled and would otherwise
            // keep an earlier item's text.
            holder.setText(R.id.tv_item_take_drug_rule, "");
        }
        //开单数量和退货数量
        if (bean.getReturnNums() > 0 ) {
            //退货，取返回退货的数量
            holder.setText(R.id.tv_item_take_drug_num, "退货x" + bean.getReturnNums());
            // The quantity color is set in both branches, so a recycled return row's red does not
            // carry over to a normal row.
            holder.setTextColor(R.id.tv_item_take_drug_num, ResourceHelper.getColor(mContext, R.color.color_F34E5F));
            try {
                // A zero return time is treated as unrecorded, so the time is cleared instead of
                // formatted.
                if (bean.getReturnTime() != 0l) {
                    holder.setText(R.id.tv_item_take_drug_time, DateUtils.formatDate(bean.getReturnTime(), "yyyy.MM.dd HH:mm:ss"));
                } else {
                    holder.setText(R.id.tv_item_take_drug_time, "");
                }
            } catch (Exception e) {
                // A formatting failure is only logged, and the row still binds the drugstore and
                // price below.
                e.printStackTrace();
            }
        } else {
            //不是退货，取开单数量
            holder.setTextColor(R.id.tv_item_take_drug_num, ResourceHelper.getColor(mContext, R.color.color_515163));
            if (!TextUtils.isEmpty(bean.getMedicinesUtil())) {
                // The quantity text is "x" plus the stored string, so "2" shows "x2".
                holder.setText(R.id.tv_item_take_drug_num, "x" + bean.getMedicinesUtil());
            } else {
                holder.setText(R.id.tv_item_take_drug_num, "");
            }
            try {
                // This is the same zero check as the return branch, applied here to the pickup
                // time.
                if (bean.getTimes() != 0l) {
                    holder.setText(R.id.tv_item_take_drug_time, DateUtils.formatDate(bean.getTimes(), "yyyy.MM.dd HH:mm:ss"));
                } else {
                    holder.setText(R.id.tv_item_take_drug_time, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //药店名称
        if (!TextUtils.isEmpty(bean.getDrugstoreName())) {
            holder.setText(R.id.tv_item_take_drug_company, bean.getDrugstoreName());
        } else {
            holder.setText(R.id.tv_item_take_drug_company, "");
        }

        //价格
        holder.setText(R.id.tv_item_take_drug_price, mContext.getResources().getString(R.string.money_unit) + bean.getMedicinesSalePrice());
    }


}
