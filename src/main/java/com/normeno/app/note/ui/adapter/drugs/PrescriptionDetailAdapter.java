/*
 * Binds each medicine of a prescription to an item_prescription_detail row: full name, quantity,
 * price with the money unit, and a usage line. The usage line joins non-empty parts with "、", like
 * the history adapter, but with the take method before the dosage.
 */
package com.normeno.app.note.ui.adapter.drugs;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryMedicinesBean;

import java.util.List;

public class PrescriptionDetailAdapter extends BaseQuickAdapter<UserDrugsHistoryMedicinesBean, BaseViewHolder> {

    public PrescriptionDetailAdapter(@Nullable List data) {
        super(R.layout.item_prescription_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDrugsHistoryMedicinesBean item) {
        bindMedicine(helper, item);
    }

    protected void bindMedicine(BaseViewHolder helper, UserDrugsHistoryMedicinesBean data) {
        // The three parts are joined with single spaces without any empty checks.
        helper.setText(R.id.tv_drug_name, data.medicinesName + " " + data.medicinesCommonName + " " + data.medicinesSpecifications);
        if (!TextUtils.isEmpty(data.medicinesUtil)) {
            helper.setText(R.id.tv_drug_num, "x" + data.medicinesUtil);
        } else {
            helper.setText(R.id.tv_drug_num, "");
        }

        // An empty price shows the money_unit string followed by "0".
        if (!TextUtils.isEmpty(data.medicinesPrice)) {
            helper.setText(R.id.tv_drug_price, mContext.getString(R.string.money_unit) + data.medicinesPrice);
        } else {
            helper.setText(R.id.tv_drug_price, mContext.getString(R.string.money_unit) + "0");
        }

        // The order here is frequency, take method, then dosage; for example "tid", "oral" and
        // dosage "2" with unit "mg" give "tid、oral、每次2mg".
        String str = "";
        if (!TextUtils.isEmpty(data.medicinesFrequencyName)) {
            str = data.medicinesFrequencyName;
        }
        if (!TextUtils.isEmpty(data.medicinesTakeMethodName)) {
            if (!TextUtils.isEmpty(str)) {
                str += "、" + data.medicinesTakeMethodName;
            } else {
                str = data.medicinesTakeMethodName;
            }
        }
        String str2 = "";
        if (!TextUtils.isEmpty(data.medicinesDosage)) {
            // A dosage ending in "s" has every "s" replaced by the unit, so "2s" with "mg" gives
            // "2mg".
            if (data.medicinesDosage.endsWith("s")) {
                str2 = data.medicinesDosage.replace("s", data.medicinesMinUseUtil);
            } else {
                str2 = "每次" + data.medicinesDosage + data.medicinesMinUseUtil;
            }
        }

        if (!TextUtils.isEmpty(str2)) {
            if (!TextUtils.isEmpty(str)) {
                str += "、" + str2;
            } else {
                str = str2;
            }
        }

        helper.setText(R.id.tv_drug_use_method, str);
    }
}
