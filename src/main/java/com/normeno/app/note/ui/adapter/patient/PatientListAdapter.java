/*
 * Binds patient rows: avatar, display name, sex icon, age and diagnosis time. An optional
 * recommend button is added when recommendEnabled was passed to the three-argument constructor,
 * and taps on it are reported as child clicks through the base adapter.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.util.DateUtils;

import java.util.List;

/**
 * 患者列表
 */
public class PatientListAdapter extends BaseQuickAdapter<PatientInfoBean, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor; the other two leave it false.
     */
    private boolean recommendEnabled = false;

    public PatientListAdapter(@Nullable List<PatientInfoBean> data) {
        super(data);
    }

    public PatientListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public PatientListAdapter(int layoutResId, @Nullable List<PatientInfoBean> data, boolean recommendEnable) {
        super(layoutResId, data);
        recommendEnabled = recommendEnable;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientInfoBean item) {
        bindPatient(helper, item);
    }

    protected void bindPatient(BaseViewHolder holder, PatientInfoBean bean) {
        // The button is only ever made visible here, so when this is false its visibility comes
        // from the item layout.
        if (recommendEnabled) {
            holder.getView(R.id.rtv_recommend).setVisibility(View.VISIBLE);
            holder.addOnClickListener(R.id.rtv_recommend);
        }

        //头像
        ImageLoader.loadImage(mContext, bean.getHeadPortrait(), (ImageView) holder.getView(R.id.iv_head_portrait), R.drawable.icon_head_default);
        //患者姓名
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.setText(R.id.tv_name, bean.getName());
        } else if (!TextUtils.isEmpty(bean.getNickName())) {
            holder.setText(R.id.tv_name, bean.getNickName());
        } else {
            holder.setText(R.id.tv_name, "");
        }

        //性别
        switch (String.valueOf(bean.getSex())) {
            case "1":
                holder.setVisible(R.id.iv_sex, true);
                holder.setBackgroundRes(R.id.iv_sex, R.drawable.icon_man);
                break;
            case "2":
                holder.setVisible(R.id.iv_sex, true);
                holder.setBackgroundRes(R.id.iv_sex, R.drawable.icon_woman);
                break;
            default:
                holder.setVisible(R.id.iv_sex, false);
                break;
        }
        //年龄
        if (bean.getAge() != 0) {
            holder.setText(R.id.tv_age, String.valueOf(bean.getAge() + "岁"));
        } else {
            holder.setText(R.id.tv_age, "");
        }

        //接诊时间
        holder.setText(R.id.tv_diagnose_time, String.valueOf("接诊时间：" + DateUtils.formatDate(bean.getCreateDateTime(), "yyyy.MM.dd HH:mm")));
    }
}
