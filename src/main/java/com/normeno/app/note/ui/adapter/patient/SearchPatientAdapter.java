/*
 * Shows patient search results as rows. convert casts each list item to PatientInfoBean, so the
 * list may hold only that type, and bindPatientInfo fills the row's name and portrait.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.utils.ImageLoader;

import java.util.List;

/**
 * 搜索患者adapter
 */
public class SearchPatientAdapter extends BaseQuickAdapter {

    public SearchPatientAdapter(@Nullable List data) {
        super(R.layout.item_home_patient, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindPatientInfo(baseViewHolder, (PatientInfoBean) o);
    }

    protected void bindPatientInfo(BaseViewHolder holder, PatientInfoBean bean) {
        // Registers the info layout as a child click target, so a tap is reported through the
        // adapter's item child click listener with this row's position.
        holder.addOnClickListener(R.id.ll_patient_info_layout);
        if (!TextUtils.isEmpty(bean.nickname)) {
            holder.setText(R.id.iv_item_patient_name, bean.nickname);
        } else {
            // Rows are recycled, so an empty nickname clears the name instead of leaving the
            // previous patient's name in place.
            holder.setText(R.id.iv_item_patient_name, "");
        }
        ImageView headImg = (ImageView) holder.getView(R.id.iv_item_patient_portrait);
        ImageLoader.loadImage(mContext, bean.patientPhoto, headImg, R.drawable.icon_head_default);
    }

}
