/*
 * Shows pending tasks, each with a patient portrait, name, optional description and a live
 * countdown to the task's expiry time. bindTask registers the ignore and to-chat buttons as child
 * clicks of the base adapter. It also restarts the row's CountdownView on every bind. When a
 * countdown finishes, the OnCountdownEndListener given to the constructor receives the row
 * position saved in the countdown view's tag.
 */
package com.normeno.app.note.ui.adapter.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.home.HomeWaitTaskBean;
import com.normeno.app.note.utils.ImageLoader;

import java.util.List;

public class HomeWaitTaskAdapter extends BaseQuickAdapter<HomeWaitTaskBean, BaseViewHolder> {
    /**
     * Receives the position of a row whose countdown reached zero. It is set once in the
     * constructor and called from every row's end callback.
     */
    private OnCountdownEndListener listener;

    @Override
    protected void convert(BaseViewHolder helper, HomeWaitTaskBean item) {
        bindTask(helper, (HomeWaitTaskBean) item);
    }

    public HomeWaitTaskAdapter(@Nullable List<HomeWaitTaskBean> data, OnCountdownEndListener listener) {
        super(R.layout.item_home_wait_task, data);
        this.listener = listener;
    }

    protected void bindTask(BaseViewHolder holder, HomeWaitTaskBean data) {
        // Clicks on these two ids go to the base adapter's item child click listener, not to the
        // item click listener.
        holder.addOnClickListener(R.id.tv_wait_task_ignore, R.id.tv_wait_task_to_chat);
        ImageLoader.loadImage(mContext, data.headPhoto, holder.getView(R.id.iv_wait_task_patient_portrait), R.drawable.icon_head_default);
        if (!TextUtils.isEmpty(data.patientName)) {
            holder.setText(R.id.iv_wait_task_patient_name, data.patientName);
        } else {
            holder.setText(R.id.iv_wait_task_patient_name, "");
        }

        if (!TextUtils.isEmpty(data.patientDesc)) {
            holder.setVisible(R.id.iv_wait_task_patient_describe, true);
            holder.setText(R.id.iv_wait_task_patient_describe, data.patientDesc);
        } else {
            // setGone with false hides the description as GONE, so an item without one leaves no
            // empty gap in the row.
            holder.setGone(R.id.iv_wait_task_patient_describe, false);
        }
        CountdownView countDownView = holder.getView(R.id.cv_item_count_down);
        // The countdown length is expiryTime minus the current time in milliseconds. For example,
        // an expiry 90000 ms ahead starts a one and a half minute countdown. Restarting on each
        // bind keeps a recycled view in step with its new item.
        countDownView.start(data.expiryTime - System.currentTimeMillis());
        // The adapter position at bind time is stored in the tag. onEnd reads it back so the
        // listener learns which row expired.
        countDownView.setTag(holder.getAdapterPosition());
        countDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                countDownView.allShowZero();
                listener.onExpired((int) cv.getTag());
            }
        });

    }

    public interface OnCountdownEndListener {
        void onExpired(int position);
    }

}
