/*
 * Fills a follower list row from MyFansItemBean via convert and bindFan. A row shows the avatar,
 * display name, sex icon, age and follow time. The follow time is formatted as year.month.day
 * hour:minute after a fixed label.
 */
package com.normeno.app.note.ui.adapter.personal;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.MyFansListBean;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.util.DateUtils;

import java.util.List;

/**
 * 我的粉丝
 */
public class MyFansAdapter extends BaseQuickAdapter {

    public MyFansAdapter( @Nullable List data) {
        super(R.layout.item_personal_fans, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindFan(baseViewHolder, (MyFansListBean.MyFansItemBean) o);
    }


    /**
     * Every view is set on each bind, including blank or hidden states, because recycled rows
     * would otherwise show the previous follower's values. The display name prefers the real name,
     * then the nickname, then blank.
     */
    protected void bindFan(BaseViewHolder holder, MyFansListBean.MyFansItemBean bean) {
        //头像
        ImageLoader.loadImage(mContext, bean.getHeadPortrait(), (ImageView) holder.getView(R.id.riv_head_img), R.drawable.icon_head_default);
        //名字
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.setText(R.id.tv_name, bean.getName());
        } else if (!TextUtils.isEmpty(bean.getNickName())) {
            holder.setText(R.id.tv_name, bean.getNickName());
        } else {
            holder.setText(R.id.tv_name, "");
        }
        //sex 1-男,2-女,其他不显示
        switch (bean.getSex()) {
            // Only codes 1 and 2 show an icon, and the code sets it as the view's background. Any
            // other value hides the view with setVisible false, so a recycled row drops the old
            // icon.
            case 1:
                holder.setVisible(R.id.iv_sex,true);
                holder.setBackgroundRes(R.id.iv_sex,R.drawable.icon_man);
                break;
            case 2:
                holder.setVisible(R.id.iv_sex,true);
                holder.setBackgroundRes(R.id.iv_sex,R.drawable.icon_woman);
                break;
            default:
                //未设置
                holder.setVisible(R.id.iv_sex,false);
                break;

        }
        //年龄
        if (bean.getAge() != 0) {
            // An age of 0 is treated as unknown and left blank, while an age of 30 shows "30岁".
            holder.setText(R.id.tv_age, String.valueOf(bean.getAge() + "岁"));
        } else {
            holder.setText(R.id.tv_age, "");
        }
        //关注时间
        holder.setText(R.id.tv_attention_time, String.valueOf("关注时间：" +  DateUtils.formatDate(bean.getAttentionTime(), "yyyy.MM.dd HH:mm")));

    }

}
