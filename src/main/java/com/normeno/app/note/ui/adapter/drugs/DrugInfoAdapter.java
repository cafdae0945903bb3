/*
 * Binds drug records into the item_drug_info row: image, name, specification, maker, prescription
 * badge, price and stock, then either greys the row or shows stock counts and add buttons. convert
 * passes each typed item to fillItem, which picks setUnavailable or setAvailable from the shelf
 * status and summed stock. setAvailable then chooses the add buttons from mode and addMode, both
 * fixed at construction. Click listeners are registered after those branches.
 */
package com.normeno.app.note.ui.adapter.drugs;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.app.note.widget.SwipeMenuLayout;
import com.normeno.app.note.widget.UnderlineTextView;

import java.util.List;

public class DrugInfoAdapter extends BaseQuickAdapter<DrugInfoBean, BaseViewHolder> {
    private int addMode;//加入模式：0-常用药，1-常用处方，其他-不显示加入按钮
    /**
     * Only 0 is tested: 0 shows the often-drug pair chosen by addMode, and any other value shows
     * the add-to-prescription pair.
     */
    private int mode;//筛选列表的模式

    public DrugInfoAdapter(@Nullable List<DrugInfoBean> data, int addMode, int mode) {
        super(R.layout.item_drug_info, data);
        this.addMode = addMode;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugInfoBean item) {
        fillItem(helper, (DrugInfoBean) item);
    }

    protected void fillItem(BaseViewHolder holder, DrugInfoBean item) {
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.sml_item_drug_info);
        // Swiping is switched off again on each bind.
        swipeMenuLayout.setSwipeEnable(false);
        ImageLoader.loadImage(mContext,
                item.getMedicinesImageUrl(), (ImageView) holder.getView(R.id.iv_item_drug_info_pic), R.drawable.icon_drug_default);
        // Rows are reused, so missing or empty text is written as an empty string rather than
        // skipped, which would leave the previous drug's text.
        if (!TextUtils.isEmpty(item.getMedicinesName())) {
            holder.setText(R.id.tv_item_drug_info_name, item.getMedicinesName());
        } else {
            holder.setText(R.id.tv_item_drug_info_name, "");
        }
        if (!TextUtils.isEmpty(item.getMedicinesSpecifications())) {
            holder.setText(R.id.tv_item_drug_info_rule, item.getMedicinesSpecifications());
        } else {
            holder.setText(R.id.tv_item_drug_info_rule, "");
        }
        if (!TextUtils.isEmpty(item.getMedicinesCompany())) {
            holder.setText(R.id.tv_item_drug_info_company, item.getMedicinesCompany());
        } else {
            holder.setText(R.id.tv_item_drug_info_company, "");
        }
        // setGone shows the view when the flag is true and removes it from layout otherwise;
        // setVisible toggles between visible and invisible and keeps the view's space.
        holder.setGone(R.id.tv_item_drug_info_select_flag, item.isSelect());
        holder.setVisible(R.id.iv_item_drug_hemp_flag, item.isMedicinesIsNumb());
        // The prescribe flag wins over the type code and shows the Rx badge; with neither flag nor
        // code, the badge is removed.
        if (item.isMedicinesIsPrescribe()) {
            holder.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_rx);
            holder.setGone(R.id.iv_item_drug_type, true);
        } else if (!TextUtils.isEmpty(item.getMedicinesRxType())) {
            holder.setGone(R.id.iv_item_drug_type, true);
            // Only these four codes are matched; for any other non-empty code the badge stays
            // visible with whatever image it already had.
            switch (item.getMedicinesRxType()) {
                case "OTCA":
                    holder.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_red_otc);
                    break;
                case "OTCB":
                    holder.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_green_otc);
                    break;
                case "RX":
                    holder.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_rx);
                    holder.setGone(R.id.iv_item_drug_type, false);
                    break;
                case "OTHER":
                    holder.setGone(R.id.iv_item_drug_type, false);
                    break;
            }
        } else {
            holder.setGone(R.id.iv_item_drug_type, false);
        }
        // An empty face price shows as the money unit followed by 0.00; the line price is appended
        // as-is after the same unit.
        holder.setText(R.id.tv_item_drug_info_price, mContext.getResources().getString(R.string.money_unit) + (TextUtils.isEmpty(item.getMedicinesSmartFacePrice()) ? "0.00" : item.getMedicinesSmartFacePrice()));
        ((UnderlineTextView) holder.getView(R.id.tv_item_drug_info_line_price)).setText(mContext.getResources().getString(R.string.money_unit) + item.getLinePrice(), 0);
        // A DOWN shelf status greys the row whatever the stock. Otherwise both stock counts are
        // summed: 3 distribution plus 0 local gives 3 and the row is available, while 0 plus 0
        // greys it.
        if ("DOWN".equals(item.getUpDownStatus())) {
            setUnavailable(holder);
        } else {
            if (item.getMedicinesDistributionDrugstoreStock() + item.getMedicinesLocalCityDrugstoreStock() <= 0) {
                setUnavailable(holder);
            } else {
                setAvailable(holder, item);
            }
        }
        // The row layout, the add-often-drug button and the add-to-prescription pair report taps
        // to the child-click listener; the already-added often-drug view gets no listener here.
        holder.addOnClickListener(R.id.tv_add_often_drug, R.id.rl_drug_info_layout, R.id.tv_add_rx, R.id.tv_already_add_rx);
    }

    /**
     * Each stock label is shown only for a positive count and is capped at 999+, so 1000 shows
     * 999+ and 999 shows 999.
     */
    private void setAvailable(BaseViewHolder helper, DrugInfoBean item) {
        helper.setTextColor(R.id.tv_item_drug_info_name, mContext.getResources().getColor(R.color.color_30303C));
        helper.setTextColor(R.id.tv_item_drug_info_rule, mContext.getResources().getColor(R.color.color_515163));
        if (item.getMedicinesDistributionDrugstoreStock() > 0) {
            helper.setGone(R.id.tv_item_drug_info_distribution_stock, true);
            if (item.getMedicinesDistributionDrugstoreStock() > 999) {
                helper.setText(R.id.tv_item_drug_info_distribution_stock, mContext.getString(R.string.distribution_drug_x, "999+"));
            } else {
                helper.setText(R.id.tv_item_drug_info_distribution_stock, mContext.getString(R.string.distribution_drug_x, String.valueOf(item.getMedicinesDistributionDrugstoreStock())));
            }
        } else {
            helper.setGone(R.id.tv_item_drug_info_distribution_stock, false);
        }
        if (item.getMedicinesLocalCityDrugstoreStock() > 0) {
            helper.setGone(R.id.tv_item_drug_info_to_store_buy_stock, true);
            if (item.getMedicinesLocalCityDrugstoreStock() > 999) {
                helper.setText(R.id.tv_item_drug_info_to_store_buy_stock, mContext.getString(R.string.to_store_buy_drug_x, "999+"));
            } else {
                helper.setText(R.id.tv_item_drug_info_to_store_buy_stock, mContext.getString(R.string.to_store_buy_drug_x, String.valueOf(item.getMedicinesLocalCityDrugstoreStock())));
            }
        } else {
            helper.setGone(R.id.tv_item_drug_info_to_store_buy_stock, false);
        }
        // Made invisible rather than gone, so the label keeps its space on available rows.
        helper.setVisible(R.id.tv_item_drug_info_down_status, false);
        helper.setTextColor(R.id.tv_item_drug_info_price, mContext.getResources().getColor(R.color.color_FF2121));
        // Within mode 0, addMode 0 decides from the common-medicine type, where 0 shows the add
        // button. addMode 1 relabels the same two views for prescriptions and decides from
        // isAddRx. Any other addMode removes all four buttons.
        if (mode == 0) {//0是加入常用处方，1是选择商品加入处方
            if (addMode == 0) {
                if (item.getCommonMedicineType() == 0) {
                    helper.setGone(R.id.tv_already_add_often_drug, false);
                    helper.setVisible(R.id.tv_add_often_drug, true);
                } else {
                    helper.setGone(R.id.tv_add_often_drug, false);
                    helper.setVisible(R.id.tv_already_add_often_drug, true);
                }
            } else if (addMode == 1) {
                // Because addMode is fixed per adapter, every row in this list gets these texts.
                helper.setText(R.id.tv_add_often_drug, "加入常用处方");
                helper.setText(R.id.tv_already_add_often_drug, "已加入常用处方");
                if (item.isAddRx()) {
                    helper.setGone(R.id.tv_add_often_drug, false);
                    helper.setVisible(R.id.tv_already_add_often_drug, true);
                } else {
                    helper.setGone(R.id.tv_already_add_often_drug, false);
                    helper.setVisible(R.id.tv_add_often_drug, true);
                }
            } else {
                helper.setGone(R.id.tv_add_often_drug, false);
                helper.setGone(R.id.tv_already_add_often_drug, false);
                helper.setGone(R.id.tv_add_rx, false);
                helper.setGone(R.id.tv_already_add_rx, false);
            }
        } else {
            // Outside mode 0 exactly one of the add-to-prescription pair is shown, chosen by
            // isAddRx.
            if (item.isAddRx()) {
                helper.setVisible(R.id.tv_already_add_rx, true);
                helper.setGone(R.id.tv_add_rx, false);
            } else {
                helper.setVisible(R.id.tv_add_rx, true);
                helper.setGone(R.id.tv_already_add_rx, false);
            }
        }
    }

    /**
     * Greys the name, spec and price, shows the down-status label, and removes both stock labels
     * and all four add buttons.
     */
    private void setUnavailable(BaseViewHolder helper) {
        helper.setTextColor(R.id.tv_item_drug_info_name, mContext.getResources().getColor(R.color.color_A1A5B0));
        helper.setTextColor(R.id.tv_item_drug_info_rule, mContext.getResources().getColor(R.color.color_A1A5B0));
        helper.setTextColor(R.id.tv_item_drug_info_price, mContext.getResources().getColor(R.color.color_A1A5B0));
        helper.setVisible(R.id.tv_item_drug_info_down_status, true);
        helper.setGone(R.id.tv_item_drug_info_distribution_stock, false);
        helper.setGone(R.id.tv_item_drug_info_to_store_buy_stock, false);
        helper.setGone(R.id.tv_add_often_drug, false);
        helper.setGone(R.id.tv_already_add_often_drug, false);
        helper.setGone(R.id.tv_add_rx, false);
        helper.setGone(R.id.tv_already_add_rx, false);
    }

}
