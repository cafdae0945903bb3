/*
 * Binds the patient rows of the scan screen: avatar and nickname, with the recommend view
 * registered as a child click so the owner can act on the tapped patient. The row layout is
 * supplied by the caller.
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
 * 扫码界面患者选择
 * 扫码列表
 */
public class PatientScanListAdapter extends BaseQuickAdapter<PatientInfoBean, BaseViewHolder> {

    public PatientScanListAdapter(int layoutResId, @Nullable List<PatientInfoBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PatientInfoBean item) {
        bindScanPatient(helper, item);
    }

    protected void bindScanPatient(BaseViewHolder holder, PatientInfoBean bean) {
        //头像
        ImageLoader.loadImage(mContext, bean.getHeadPortrait(), (ImageView) holder.getView(R.id.iv_head_portrait), R.drawable.icon_head_default);

        //患者昵称
        if (!TextUtils.isEmpty(bean.getNickName())) {
            holder.setText(R.id.tv_name, bean.getNickName());
        } else {
            holder.setText(R.id.tv_name, "");
        }

        //进行推荐 点击事件
        holder.addOnClickListener(R.id.rtv_recommend);
    }
}
