/*
 * Renders MyRecommendItemBean rows in one of two modes fixed at construction. Mode 0 shows drug
 * pickup or return records, and any other value shows recommendation records. convert casts each
 * item and bindRecommend sets the patient name, a mode-dependent time and quantity, then the drug
 * image, name, specification and maker. Times arrive as strings and are placed into string
 * resource templates, not formatted.
 */
package com.normeno.app.note.ui.adapter.personal;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.MyRecommendItemBean;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.util.AppContext;
import com.normeno.lib.util.ResourceHelper;

import java.util.List;

/**
 * 我的推荐
 */
public class MyRecommendAdapter extends BaseQuickAdapter {
    //0-取药记录 其他-推荐记录
    private int mode;

    /**
     * mode is stored only here and never changed, so every row of one adapter takes the same
     * branch.
     */
    public MyRecommendAdapter( @Nullable List<MyRecommendItemBean> data, int mode) {
        super(R.layout.item_personal_recommend, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindRecommend(baseViewHolder, (MyRecommendItemBean) o);
    }


    /**
     * The patient line always goes through the patient_x template. An empty nickname passes an
     * empty argument, so only the template text remains.
     */
    protected void bindRecommend(BaseViewHolder holder, MyRecommendItemBean bean) {
        //患者名字
        holder.setText(R.id.tv_item_personal_recommend_patient_name, !TextUtils.isEmpty(bean.getNickName()) ? String.format(AppContext.getResources2().getString(R.string.patient_x), bean.getNickName()) : String.format(AppContext.getResources2().getString(R.string.patient_x), ""));
        // In mode 0 a positive return count chooses the return form. For example, returnNums 2
        // shows "退货x2" in red with the return time, while 0 shows "x" plus the quantity in the
        // normal color with the update time.
        if (mode == 0) {
            //取药记录
            if (bean.getReturnNums() > 0) {
                //包含退货
                if (!TextUtils.isEmpty(bean.getReturnTime())) {
                    holder.setText(R.id.tv_item_personal_recommend_time, mContext.getString(R.string.return_drug_time_x, bean.getReturnTime()));
                } else {
                    // A missing time still fills the template with an empty argument, which keeps
                    // the label and clears a recycled row's old time.
                    holder.setText(R.id.tv_item_personal_recommend_time, mContext.getString(R.string.return_drug_time_x, ""));
                }
                holder.setText(R.id.tv_item_personal_recommend_drug_num, String.valueOf("退货x" + bean.getReturnNums()));
                holder.setTextColor(R.id.tv_item_personal_recommend_drug_num, ResourceHelper.getColor(mContext, R.color.color_F34E5F));
            } else {
                if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                    holder.setText(R.id.tv_item_personal_recommend_time, mContext.getString(R.string.take_drug_time_x, bean.getUpdateTime()));
                } else {
                    holder.setText(R.id.tv_item_personal_recommend_time, mContext.getString(R.string.take_drug_time_x, ""));
                }
                holder.setText(R.id.tv_item_personal_recommend_drug_num, String.valueOf("x" + bean.getMedicinesUtil()));
                // The color is reset here because mode 0 rows switch between red and normal while
                // being recycled.
                holder.setTextColor(R.id.tv_item_personal_recommend_drug_num, ResourceHelper.getColor(mContext, R.color.color_515163));
            }
        } else {
            //推荐记录
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                holder.setText(R.id.tv_item_personal_recommend_time, mContext.getString(R.string.recommend_time_x, bean.getCreateTime()));
            } else {
                holder.setText(R.id.tv_item_personal_recommend_time, mContext.getString(R.string.recommend_time_x, ""));
            }
            // Recommendation mode never sets the quantity color. No row in this mode changes it,
            // so it stays at the layout's default.
            holder.setText(R.id.tv_item_personal_recommend_drug_num, String.valueOf("x" + bean.getMedicinesUtil()));
        }
        //药品图片
        ImageLoader.loadImage(mContext, bean.getMedicinesSalePhoto(), (ImageView) holder.getView(R.id.tv_item_personal_recommend_drug_pic), R.drawable.icon_drug_default);
        //药品名称
        holder.setText(R.id.tv_item_personal_recommend_drug_name, bean.getMedicinesName());
        //规格
        holder.setText(R.id.tv_item_personal_recommend_drug_specifications, bean.getMedicinesSpecifications());
        //厂家
        holder.setText(R.id.tv_item_personal_recommend_drug_company, bean.getMedicinesCompany());

    }


}
