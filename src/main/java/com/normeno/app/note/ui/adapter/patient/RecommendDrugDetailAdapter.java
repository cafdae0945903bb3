/*
 * Binds the drug rows of a recommendation detail: image, name, specification, a combined usage
 * line and a quantity. Missing text fields become empty, and a zero quantity is shown as one.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.RecommendDrugDetailDrugInfoBean;
import com.normeno.app.note.utils.ImageLoader;

import java.util.List;

/**
 * 推荐详情
 */
public class RecommendDrugDetailAdapter extends BaseQuickAdapter<RecommendDrugDetailDrugInfoBean, BaseViewHolder> {

    public RecommendDrugDetailAdapter(@Nullable List<RecommendDrugDetailDrugInfoBean> data) {
        super(R.layout.item_recommend_drug_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendDrugDetailDrugInfoBean item) {
        bindDrugDetail(helper, item);
    }

    protected void bindDrugDetail(BaseViewHolder holder, RecommendDrugDetailDrugInfoBean bean) {
        //药品图片
        ImageLoader.loadImage(mContext, bean.getMedicinesImgUrl(), (ImageView) holder.getView(R.id.item_recommend_drug_detail_pic), R.drawable.icon_drug_default);
        //药品名称
        if (!TextUtils.isEmpty(bean.getMedicinesName())) {
            holder.setText(R.id.item_recommend_drug_detail_name, bean.getMedicinesName());
        } else {
            holder.setText(R.id.item_recommend_drug_detail_name, "");
        }
        //规格
        if (!TextUtils.isEmpty(bean.getMedicinesSpecifications())) {
            holder.setText(R.id.item_recommend_drug_detail_rule, bean.getMedicinesSpecifications());
        } else {
            holder.setText(R.id.item_recommend_drug_detail_rule, "");
        }


        //药品用法 用量 频次
        String frequencyStr = "";
        String dosageStr = "";
        String takeMethodStr = "";

        if (bean.getMedicinesFrequencyStatus() != null && !TextUtils.isEmpty(bean.getMedicinesFrequencyStatus().getDesc())) {
            frequencyStr = bean.getMedicinesFrequencyStatus().getDesc();
        }
        if (!TextUtils.isEmpty(bean.getMedicinesDosageStatus())) {
            dosageStr = bean.getMedicinesDosageStatus();
        }
        if (bean.getMedicinesTakeMethodStatus() != null && !TextUtils.isEmpty(bean.getMedicinesTakeMethodStatus().getDesc())) {
            takeMethodStr = bean.getMedicinesTakeMethodStatus().getDesc();
        }

        // The parts are joined with two spaces each, so a missing dosage between frequency A and
        // method B gives "用法: A    B" with four spaces.
        holder.setText(R.id.item_recommend_drug_detail_usage, "用法: " + frequencyStr + "  " + dosageStr + "  " + takeMethodStr);


        //规格
        if (!TextUtils.isEmpty(bean.getMedicinesSpecifications())) {
            holder.setText(R.id.item_recommend_drug_detail_rule, bean.getMedicinesSpecifications());
        } else {
            holder.setText(R.id.item_recommend_drug_detail_rule, "");
        }
        //数量
        if (bean.getMedicinesUtil() != 0) {
            holder.setText(R.id.item_recommend_drug_detail_num, "x" + bean.getMedicinesUtil());
        } else {
            holder.setText(R.id.item_recommend_drug_detail_num, "x1");
        }
    }
}
