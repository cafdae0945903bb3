/*
 * Binds a patient's drug recommendation history to item_often_user_drugs_history rows: portrait,
 * name, recommendation time, the first medicine and its usage line, and a taken or not-taken
 * status. The usage line is built from the first medicine only. It joins frequency, dosage and
 * take method with "、" and skips any part that is empty.
 */
package com.normeno.app.note.ui.adapter.drugs;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryBean;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.util.DateUtils;

import java.util.List;

public class OftenUserDrugsHistoryAdapter extends BaseQuickAdapter<UserDrugsHistoryBean, BaseViewHolder> {

    public OftenUserDrugsHistoryAdapter(@Nullable List data) {
        super(R.layout.item_often_user_drugs_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDrugsHistoryBean item) {
        bindHistory(helper, item);
    }

    protected void bindHistory(BaseViewHolder helper, UserDrugsHistoryBean data) {
        // Both branches call ImageLoader with the default head icon; an empty photo passes an
        // empty URL.
        if (!TextUtils.isEmpty(data.userPhoto)) {
            ImageLoader.loadImage(mContext, data.userPhoto, (ImageView) helper.getView(R.id.iv_user_drug_history_patient_portrait),R.drawable.icon_head_default);
        } else {
            ImageLoader.loadImage(mContext, "", (ImageView) helper.getView(R.id.iv_user_drug_history_patient_portrait),R.drawable.icon_head_default);
        }

        if (!TextUtils.isEmpty(data.userName)) {
            helper.setText(R.id.tv_user_drug_history_patient_name, data.userName);
        } else {
            helper.setText(R.id.tv_user_drug_history_patient_name, "");
        }

        if (!TextUtils.isEmpty(data.createDateTime)) {
            // createDateTime is reformatted to yyyy-MM-dd HH:mm by DateUtils.formatDate, which
            // decides what input it accepts.
            helper.setText(R.id.tv_user_drug_history_patient_time, "推荐用药时间:" + DateUtils.formatDate(data.createDateTime, "yyyy-MM-dd HH:mm"));
        } else {
            helper.setText(R.id.tv_user_drug_history_patient_time, "推荐用药时间:");
        }

        // With no medicines, the drug name and usage views are not set in this bind.
        if (data.medicineList != null && data.medicineList.size() > 0) {
            // Name and common name are separated by two spaces, while the common name and
            // specification are joined directly.
            helper.setText(R.id.tv_user_drug_history_drug_name, data.medicineList.get(0).medicinesName + "  " + data.medicineList.get(0).medicinesCommonName + data.medicineList.get(0).medicinesSpecifications);
            String str = "";
            if (!TextUtils.isEmpty(data.medicineList.get(0).medicinesFrequencyName)){
                str = data.medicineList.get(0).medicinesFrequencyName;
            }

            String str2 = "";
            if (!TextUtils.isEmpty(data.medicineList.get(0).medicinesDosage)){
                // A dosage ending in "s" has every "s" replaced by the minimum use unit, so "2s"
                // with unit "mg" gives "2mg". Any other dosage becomes "每次" plus dosage plus unit,
                // giving "每次2mg".
                if (data.medicineList.get(0).medicinesDosage.endsWith("s")){
                    str2 = data.medicineList.get(0).medicinesDosage.replace("s",data.medicineList.get(0).medicinesMinUseUtil);
                } else {
                    str2 = "每次"+data.medicineList.get(0).medicinesDosage+data.medicineList.get(0).medicinesMinUseUtil;
                }
            }

            // The parts go in the order frequency, dosage, take method; frequency "tid", dosage
            // "2", unit "mg" and method "oral" give "tid、每次2mg、oral".
            if (!TextUtils.isEmpty(str2)){
                if (!TextUtils.isEmpty(str)) {
                    str += "、" + str2;
                } else {
                    str = str2;
                }
            }

            if (!TextUtils.isEmpty(data.medicineList.get(0).medicinesTakeMethodName)){
                if (!TextUtils.isEmpty(str)) {
                    str += "、" + data.medicineList.get(0).medicinesTakeMethodName;
                } else {
                    str = data.medicineList.get(0).medicinesTakeMethodName;
                }
            }
            helper.setText(R.id.tv_user_drug_history_drug_method,str);
        }

        if (!TextUtils.isEmpty(data.prescriptionStatus)){
            // Only "TAKEN" reads as taken; an empty, null or any other status shows not taken.
            if ("TAKEN".equals(data.prescriptionStatus)){
                helper.setText(R.id.tv_user_drug_history_status,"已取药");
            } else {
                helper.setText(R.id.tv_user_drug_history_status, "未取药");
            }
        } else {
            helper.setText(R.id.tv_user_drug_history_status,"未取药");
        }
    }
}
