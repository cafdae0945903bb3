/*
 * Binds drug records to item_drug_info rows inside a swipe menu: image, name, specification,
 * maker, type badge, price, line price and stock labels. bindDrugInfo fills the fixed fields
 * first. It then picks one of two end states: showUnavailable when the status is DOWN or neither
 * stock pool has anything, otherwise bindStockState. The mode field decides whether rows can swipe
 * and whether the add-to-prescription controls are managed. Taps on delete, add, already-added and
 * the row body go to the item-child click listener.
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

public class OftenUseDrugsAdapter extends BaseQuickAdapter<DrugInfoBean, BaseViewHolder> {
    /**
     * Only 0 enables swiping; any other value disables it, but the add controls are managed only
     * when the value is exactly 1.
     */
    private int mode;//0表示正常模式,1表示选择模式

    public OftenUseDrugsAdapter(@Nullable List<DrugInfoBean> data, int mode) {
        super(R.layout.item_drug_info, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugInfoBean item) {
        bindDrugInfo(helper, item);
    }


    protected void bindDrugInfo(BaseViewHolder helper, DrugInfoBean data) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.sml_item_drug_info);
        // Swiping is set on every bind because rows are recycled between items.
        if (mode == 0) {
            swipeMenuLayout.setSwipeEnable(true);
        } else {
            swipeMenuLayout.setSwipeEnable(false);
        }

        ImageLoader.loadImage(mContext, data.getMedicinesImageUrl(), (ImageView) helper.getView(R.id.iv_item_drug_info_pic),R.drawable.icon_drug_default);

        if (!TextUtils.isEmpty(data.getMedicinesName())) {
            helper.setText(R.id.tv_item_drug_info_name, data.getMedicinesName());
        } else {
            helper.setText(R.id.tv_item_drug_info_name, "");
        }

        if (!TextUtils.isEmpty(data.getMedicinesSpecifications())) {
            helper.setText(R.id.tv_item_drug_info_rule, data.getMedicinesSpecifications());
        } else {
            helper.setText(R.id.tv_item_drug_info_rule, "");
        }

        if (!TextUtils.isEmpty(data.getMedicinesCompany())) {
            helper.setText(R.id.tv_item_drug_info_company, data.getMedicinesCompany());
        } else {
            helper.setText(R.id.tv_item_drug_info_company, "");
        }

        // The select flag uses GONE when false, while the hemp flag uses setVisible, which makes
        // it INVISIBLE and keeps its space.
        helper.setGone(R.id.tv_item_drug_info_select_flag, data.isSelect());
        helper.setVisible(R.id.iv_item_drug_hemp_flag, data.isMedicinesIsNumb());
        // The prescribe flag wins; the rx type string is read only when that flag is false.
        if (data.isMedicinesIsPrescribe()) {
            //是处方药
            helper.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_rx);
            helper.setGone(R.id.iv_item_drug_type, true);
        } else {
            //非处方药
            if (!TextUtils.isEmpty(data.getMedicinesRxType())) {
                // The badge is made visible first and each case may hide it again, so a type not
                // listed keeps it visible with the image last set on that view.
                helper.setGone(R.id.iv_item_drug_type, true);
                switch (data.getMedicinesRxType()) {
                    case "OTCA"://甲类
                        helper.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_red_otc);
                        break;
                    case "OTCB"://乙类
                        helper.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_green_otc);
                        break;
                    // Both "OTHER" and "RX" end with the badge hidden; the RX case sets the rx
                    // image before hiding it.
                    case "OTHER"://其它
                        helper.setGone(R.id.iv_item_drug_type, false);
                        break;
                    case "RX"://处方药
                        helper.setImageResource(R.id.iv_item_drug_type, R.drawable.icon_rx);
                        helper.setGone(R.id.iv_item_drug_type, false);
                        break;
                }
            } else {
                helper.setGone(R.id.iv_item_drug_type, false);
            }
        }

        // An empty price is shown as the money_unit string followed by 0.00.
        helper.setText(R.id.tv_item_drug_info_price, mContext.getResources().getString(R.string.money_unit) + (TextUtils.isEmpty(data.getMedicinesSmartFacePrice()) ? "0.00" : data.getMedicinesSmartFacePrice()));
        UnderlineTextView underlineTextView = helper.getView(R.id.tv_item_drug_info_line_price);
        underlineTextView.setText(mContext.getResources().getString(R.string.money_unit) + data.getLinePrice(), 0);
        //删除、加入处方及条目的点击事件
        helper.addOnClickListener(R.id.btnDelete, R.id.tv_add_rx, R.id.tv_already_add_rx, R.id.rl_drug_info_layout);

        // A DOWN status greys the row whatever the stock is; in every other case the stock
        // decides.
        if ("DOWN".equals(data.getUpDownStatus())) {
            //不可用态
            showUnavailable(helper);
        } else {
            // The two stocks are summed, so 0 + 3 = 3 binds the stock state, while 0 + 0, or any
            // total of 0 or less, shows the row as unavailable.
            if (data.getMedicinesDistributionDrugstoreStock() + data.getMedicinesLocalCityDrugstoreStock() <= 0) {//两项均无库存则显示不可用
                showUnavailable(helper);
            } else {
                //绑定库存状态
                bindStockState(helper, data);
            }
        }
    }

    //绑定库存状态
    private void bindStockState(BaseViewHolder helper, DrugInfoBean data) {
        // Restores the normal colours, because a recycled row may have been greyed by
        // showUnavailable.
        helper.setTextColor(R.id.tv_item_drug_info_name, mContext.getResources().getColor(R.color.color_30303C));
        helper.setTextColor(R.id.tv_item_drug_info_rule, mContext.getResources().getColor(R.color.color_515163));
        if (data.getMedicinesDistributionDrugstoreStock() > 0) {
            helper.setGone(R.id.tv_item_drug_info_distribution_stock, true);
            // Counts above 999 are capped in the label, so 1500 shows "999+" and 42 shows "42"; a
            // count of 0 hides the label.
            if (data.getMedicinesDistributionDrugstoreStock() > 999) {
                helper.setText(R.id.tv_item_drug_info_distribution_stock, mContext.getString(R.string.distribution_drug_x, "999+"));
            } else {
                helper.setText(R.id.tv_item_drug_info_distribution_stock, mContext.getString(R.string.distribution_drug_x, String.valueOf(data.getMedicinesDistributionDrugstoreStock())));
            }
        } else {
            helper.setGone(R.id.tv_item_drug_info_distribution_stock, false);
        }

        if (data.getMedicinesLocalCityDrugstoreStock() > 0) {
            helper.setGone(R.id.tv_item_drug_info_to_store_buy_stock, true);
            if (data.getMedicinesLocalCityDrugstoreStock() > 999) {
                helper.setText(R.id.tv_item_drug_info_to_store_buy_stock, mContext.getString(R.string.to_store_buy_drug_x, "999+"));
            } else {
                helper.setText(R.id.tv_item_drug_info_to_store_buy_stock, mContext.getString(R.string.to_store_buy_drug_x, String.valueOf(data.getMedicinesLocalCityDrugstoreStock())));
            }
        } else {
            helper.setGone(R.id.tv_item_drug_info_to_store_buy_stock, false);
        }
        // Makes the down-status marker INVISIBLE again, undoing what showUnavailable set on a
        // recycled row.
        helper.setVisible(R.id.tv_item_drug_info_down_status, false);
        helper.setTextColor(R.id.tv_item_drug_info_price, mContext.getResources().getColor(R.color.color_FF2121));
        // In mode 0 neither add button is touched here, so each keeps the state the layout or an
        // earlier bind gave it.
        if (mode == 1) {
            // Exactly one of the two buttons shows: isAddRx true shows the already-added one,
            // false shows the add one.
            if (data.isAddRx()) {
                helper.setVisible(R.id.tv_already_add_rx, true);
                helper.setGone(R.id.tv_add_rx, false);
            } else {
                helper.setVisible(R.id.tv_add_rx, true);
                helper.setGone(R.id.tv_already_add_rx, false);
            }
        }
    }

    //不可用态
    private void showUnavailable(BaseViewHolder helper) {
        // Greys the name, specification and price, shows the down marker, and hides both stock
        // labels and all four add and already-added buttons.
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
