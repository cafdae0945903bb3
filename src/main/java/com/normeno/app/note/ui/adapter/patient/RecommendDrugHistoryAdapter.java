/*
 * Binds the rows of a doctor's drug recommendation history: doctor avatar, name with title,
 * diagnosis note, visit time and a status text. The note and time are inserted as format arguments
 * into string resources.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.RecommendDrugItemBean;
import com.normeno.app.note.utils.ImageLoader;

import java.util.List;

/**
 * 医生推荐用药历史
 */
public class RecommendDrugHistoryAdapter extends BaseQuickAdapter<RecommendDrugItemBean, BaseViewHolder> {
    public RecommendDrugHistoryAdapter(@Nullable List<RecommendDrugItemBean> data) {
        super(R.layout.item_recommend_drug, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendDrugItemBean item) {
        bindDrugHistory(helper, item);
    }

    protected void bindDrugHistory(BaseViewHolder holder, RecommendDrugItemBean bean) {
        //医生头像
        ImageLoader.loadImage(mContext, bean.getDoctorHeadPhoto(), (ImageView) holder.getView(R.id.iv_item_recommend_drug_doctor_pic), R.drawable.icon_doctor_default);
        //医生姓名 + 称号
        if (!TextUtils.isEmpty(bean.getDiagnosisDoctorName()) && !TextUtils.isEmpty(bean.getDoctorProfessionalTitle())) {
            holder.setText(R.id.tv_item_recommend_drug_doctor_name, bean.getDiagnosisDoctorName() + bean.getDoctorProfessionalTitle());
        } else if (!TextUtils.isEmpty(bean.getDiagnosisDoctorName())) {
            holder.setText(R.id.tv_item_recommend_drug_doctor_name, bean.getDiagnosisDoctorName());
        } else {
            holder.setText(R.id.tv_item_recommend_drug_doctor_name, "");
        }
        //用药说明
        holder.setText(R.id.tv_item_recommend_drug_doctor_instructions, (TextUtils.isEmpty(bean.getGruopPurchaseUserDiagnosis()) || bean.getGruopPurchaseUserDiagnosis().equals(" ")) ? mContext.getString(R.string.patient_see_doctor_instructions_x, "暂无") : mContext.getString(R.string.patient_see_doctor_instructions_x, bean.getGruopPurchaseUserDiagnosis()));
        //就诊时间
        if (!TextUtils.isEmpty(bean.getCreateDateTime())) {
            // The time string is inserted as given. When it is missing, the resource is filled
            // with an empty argument so its label still shows.
            holder.setText(R.id.tv_item_recommend_drug_doctor_time, mContext.getString(R.string.patient_see_doctor_time_x, bean.getCreateDateTime()));
        } else {
            holder.setText(R.id.tv_item_recommend_drug_doctor_time, mContext.getString(R.string.patient_see_doctor_time_x, ""));
        }
        //状态
        if (!TextUtils.isEmpty(bean.getDiagnosisStatusForAppStr())) {
            // The status text arrives ready-made from the bean and is shown as it is.
            holder.setText(R.id.tv_item_recommend_take_drug_status, bean.getDiagnosisStatusForAppStr());
        } else {
            holder.setText(R.id.tv_item_recommend_take_drug_status, "");
        }
    }
}
