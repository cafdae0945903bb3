/*
 * Fills patient rows with a clickable info area, a display name and a portrait. Because the class
 * is raw-typed, convert casts each item to PatientItemBean before bindPatient sets the views.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientItemBean;
import com.normeno.app.note.utils.ImageLoader;

import java.util.List;

public class HomePatientAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPatient(helper, (PatientItemBean) item);
    }

    public HomePatientAdapter(@Nullable List data) {
        super(R.layout.item_home_patient, data);
    }

    protected void bindPatient(BaseViewHolder holder, PatientItemBean bean) {
        holder.getView(R.id.ll_patient_info_layout).setBackgroundResource(R.drawable.ease_mm_listitem);
        // Clicks on the info area are delivered as child clicks through the base adapter's item
        // child click listener.
        holder.addOnClickListener(R.id.ll_patient_info_layout);

        // The displayed name falls back from nickname to wxNickname, then to an empty string, so a
        // recycled row never keeps an old name.
        if (!TextUtils.isEmpty(bean.nickname)) {
            holder.setText(R.id.iv_item_patient_name,bean.nickname);
        } else if (!TextUtils.isEmpty(bean.wxNickname)) {
            holder.setText(R.id.iv_item_patient_name,bean.wxNickname);
        }else{
            holder.setText(R.id.iv_item_patient_name,"");
        }

        //用户头像
         ImageLoader.loadImage(mContext,bean.patientPhoto, holder.getView(R.id.iv_item_patient_portrait),
                 R.drawable.icon_head_default);
    }


}
