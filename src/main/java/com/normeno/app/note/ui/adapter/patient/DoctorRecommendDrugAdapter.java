/*
 * Shows a doctor's recommended drugs with picture, name, specification, stock badges, usage
 * details, price and a quantity stepper. The sub and add buttons read the current count from the
 * row's text view and apply limits. They then store the new count on the DrugInfoBean and report
 * the unit price through OnDrugNumChangeListener, so the owner can keep a running total. Row taps
 * and delete taps report the adapter position to the same listener. Call setListener, and setType
 * where needed, before the user interacts, since the click handlers read both fields.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.app.note.utils.ToastUtils;

import java.util.List;

public class DoctorRecommendDrugAdapter extends BaseQuickAdapter<DrugInfoBean, BaseViewHolder> {
    /**
     * Set through setType. When it is 2, adding is refused for every drug whose isMedicinesIsNumb
     * is true.
     */
    private int type;

    /**
     * Receives price and position callbacks. It is assigned by setListener and called directly
     * inside the click handlers.
     */
    private OnDrugNumChangeListener listener;
    @Override
    protected void convert(BaseViewHolder helper, DrugInfoBean item) {
        bindDrug(helper,(DrugInfoBean) item);
    }

    public DoctorRecommendDrugAdapter(@Nullable List data) {
        super(R.layout.item_doctor_recommend_drug, data);
    }

    protected void bindDrug(BaseViewHolder holder, DrugInfoBean data) {
        ImageLoader.loadImage(mContext,data.getMedicinesImageUrl(), holder.getView(R.id.iv_item_drug_pic),
                R.drawable.icon_drug_default);

        // The name falls back in order: both names joined by a space, then the brand name alone,
        // then the common name, which may itself be empty.
        if (!TextUtils.isEmpty(data.getMedicinesName()) && !TextUtils.isEmpty(data.getMedicinesCommonName())) {
            holder.setText(R.id.tv_drug_name,data.getMedicinesName() + " " + data.getMedicinesCommonName());
        } else if (!TextUtils.isEmpty(data.getMedicinesName())) {
            holder.setText(R.id.tv_drug_name,data.getMedicinesName());
        } else {
            holder.setText(R.id.tv_drug_name,data.getMedicinesCommonName());
        }
        if (!TextUtils.isEmpty(data.getMedicinesSpecifications())) {
            holder.setText(R.id.tv_drug_rule,data.getMedicinesSpecifications());
        } else {
            holder.setText(R.id.tv_drug_rule,"");
        }

        // The distribution stock badge is shown only for positive stock and capped at "999+" above
        // 999. For example, stock 1500 shows "999+" and stock 42 shows "42".
        if (data.getMedicinesDistributionDrugstoreStock() > 0) {
            holder.setGone(R.id.tv_item_drug_distribution_stock,true);
            if (data.getMedicinesDistributionDrugstoreStock() > 999) {
                holder.setText(R.id.tv_item_drug_distribution_stock, mContext.getString(R.string.distribution_drug_x,
                        "999+"));
            } else {
                holder.setText(R.id.tv_item_drug_distribution_stock, mContext.getString(R.string.distribution_drug_x,
                        String.valueOf(data.getMedicinesDistributionDrugstoreStock())));
            }
        } else {
            holder.setGone(R.id.tv_item_drug_distribution_stock,false);
        }
        // Local city stock follows the same rule as the distribution stock: hidden at 0 or below,
        // capped at "999+" above 999.
        if (data.getMedicinesLocalCityDrugstoreStock() > 0) {
            holder.setGone(R.id.tv_item_drug_to_store_buy_stock,true);
            if (data.getMedicinesLocalCityDrugstoreStock() > 999) {
                holder.setText(R.id.tv_item_drug_to_store_buy_stock, mContext.getString(R.string.to_store_buy_drug_x,
                        "999+"));
            } else {
                holder.setText(R.id.tv_item_drug_to_store_buy_stock, mContext.getString(R.string.to_store_buy_drug_x,
                        String.valueOf(data.getMedicinesLocalCityDrugstoreStock())));
            }
        } else {
            holder.setGone(R.id.tv_item_drug_to_store_buy_stock,false);
        }
        if (!TextUtils.isEmpty(data.getMedicinesCompany())) {
            holder.setText(R.id.tv_drug_company,data.getMedicinesCompany());
        } else{
            holder.setText(R.id.tv_drug_company,"");
        }

        if (!TextUtils.isEmpty(data.getMedicinesFrequencyName())) {
            holder.setText(R.id.tv_item_drug_day_of_times,data.getMedicinesFrequencyName());
        } else{
            holder.setText(R.id.tv_item_drug_day_of_times,"");
        }

        if (!TextUtils.isEmpty(data.getMedicinesDosageStatusNubmer())) {
            // The dose text is a fixed prefix, then the dosage number, then the minimum use unit.
            // For example, number "2" with unit "g" gives the prefix followed by "2g".
            holder.setText(R.id.tv_item_drug_times_of_bags,"\u4E00\u6B21" + data.getMedicinesDosageStatusNubmer() + data.getMedicinesMinUseUtil());
        } else{
            holder.setText(R.id.tv_item_drug_times_of_bags,"");
        }

        if (!TextUtils.isEmpty(data.getMedicinesTakeMethodName())) {
            holder.setText(R.id.tv_item_drug_eat_way,data.getMedicinesTakeMethodName());
        } else{
            holder.setText(R.id.tv_item_drug_eat_way,"");
        }

        // 数量选择器设置
        TextView numText = holder.getView(R.id.et_item_drug_num);
        // The count is written as text and read back. From here on, the TextView holds the value
        // that both click handlers read.
        numText.setText(data.getSelectMedicinesNums()+"");
        int initNum = Integer.valueOf(numText.getText().toString().trim());
        // Grey icons mark the limits. A count of 1 greys the minus button and a count of 20 greys
        // the plus button; any count between them keeps both active.
        holder.setImageResource(R.id.iv_drug_num_sub, initNum <= 1 ? R.drawable.icon_drug_num_sub_gray : R.drawable.icon_drug_num_sub);
        holder.setImageResource(R.id.iv_drug_num_add, initNum >= 20 ? R.drawable.icon_drug_num_add_gray : R.drawable.icon_drug_num_add);

        // These listeners replace those from earlier binds and capture this row's bean and text
        // view.
        holder.setOnClickListener(R.id.iv_drug_num_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int num = Integer.valueOf(numText.getText().toString().trim());
                // At 1 nothing changes and no price is reported, so the count never goes below 1.
                if(num > 1)
                {
                    num= num-1;
                    numText.setText(""+num);
                    listener.onNumDecreased(data.getMedicinesSmartFacePrice());
                }
                // After a decrease, reaching 1 greys the minus button, and any count under 20
                // makes the plus button active again.
                if(num == 1){
                   holder.setImageResource(R.id.iv_drug_num_sub,R.drawable.icon_drug_num_sub_gray);
                }
                if(num<20){
                    holder.setImageResource(R.id.iv_drug_num_add,R.drawable.icon_drug_num_add);
                }
                // The count is stored back on the bean so that a later rebind, such as after
                // scrolling, shows it.
                data.setSelectMedicinesNums(num);
            }
        });
        holder.setOnClickListener(R.id.iv_drug_num_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.valueOf(numText.getText().toString().trim());
                // Adding is refused once the count reaches the larger of the two stocks. For
                // example, stocks 3 and 5 allow a count of up to 5.
                if (num >= Math.max(data.getMedicinesDistributionDrugstoreStock(),data.getMedicinesLocalCityDrugstoreStock())){
    ToastUtils.showToast("当前库存不足，暂无法继续添加", R.drawable.icon_toast);
                    return;
                }
            // With type 2, such a drug cannot be increased from this row at all.
            if (type == 2 && data.isMedicinesIsNumb()){
                // 含麻
                ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                    return;
            }
            // Otherwise such a drug stops at 2: an add from a count of 2 is refused.
            if (num == 2 && data.isMedicinesIsNumb()){
                ToastUtils.showToast("含麻药品每天限购2盒", R.drawable.icon_toast);
                    return;
            }

                // The hard upper bound is 20. At 20 the count stays the same and no price is
                // reported.
                if (num<20){
                    num= num+1;
                    numText.setText(""+num);
                    listener.onNumIncreased(data.getMedicinesSmartFacePrice());
                }
                if(num == 20){
                    holder.setImageResource(R.id.iv_drug_num_add,R.drawable.icon_drug_num_add_gray);
                }
                // Any count above 1 after an add makes the minus button active again.
                if(num>1){
                    holder.setImageResource(R.id.iv_drug_num_sub,R.drawable.icon_drug_num_sub);
                }
                data.setSelectMedicinesNums(num);
            }
        });
        holder.setOnClickListener(R.id.rl_item_drug_use_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at click time rather than the one at
                // bind time.
                listener.onItemClicked(holder.getAdapterPosition());
            }
        });
        holder.setOnClickListener(R.id.iv_item_drug_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDeleted(holder.getAdapterPosition());
            }
        });

        // The price is shown as the money unit string followed by the bean's price string, without
        // any formatting.
        holder.setText(R.id.tv_drug_price,mContext.getResources().getString(R.string.money_unit) + data.getMedicinesSmartFacePrice());
    }

    public void setListener(OnDrugNumChangeListener listener) {
        this.listener = listener;
    }
    /**
     * onNumIncreased and onNumDecreased pass the unit price as a String once per step. Positions
     * come from the adapter at click time.
     */
    public interface OnDrugNumChangeListener {
        void onItemDeleted(int position);
        void onNumIncreased(String price);
        void onItemClicked(int position);
        void onNumDecreased(String price);
    }

    public void setType(int type) {
        this.type = type;
    }
}
