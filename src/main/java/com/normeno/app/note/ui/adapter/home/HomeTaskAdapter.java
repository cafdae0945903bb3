/*
 * Fills each row of a chat-style list from a HomeDiagnosisListBean: avatar, nickname, unread
 * badge, last message and time. The base adapter calls convert for each visible row. Because the
 * class is raw-typed, convert casts the item to HomeDiagnosisListBean and passes it to bindTask,
 * so an item of any other type fails at that cast. Every view is set in every branch, because
 * recycled rows would otherwise keep values from an earlier item.
 */
package com.normeno.app.note.ui.adapter.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.normeno.app.note.R;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.message.HomeDiagnosisListBean;
import com.normeno.lib.util.DateUtils;

import java.util.List;

public class HomeTaskAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTask(helper,(HomeDiagnosisListBean) item);
    }

    public HomeTaskAdapter(@Nullable List data) {
        // Reuses the chat history row layout, so every view id below, such as avatar, name and
        // unread_msg_number, must exist in that layout.
        super(R.layout.ease_row_chat_history, data);
    }

    protected void bindTask(BaseViewHolder holder, HomeDiagnosisListBean data) {
        ImageLoader.loadImage(mContext,data.userPhoto, holder.getView(R.id.avatar), R.drawable.icon_head_default);

        String nickname = data.nickName;
        if (!TextUtils.isEmpty(nickname)) {
            EaseUserUtils.setUserNick(nickname, holder.getView(R.id.name));
        } else {
            // An empty nickname is still passed as "" so the recycled name view is cleared rather
            // than left showing the previous user.
            EaseUserUtils.setUserNick("", holder.getView(R.id.name));
        }

        //选中背景
        holder.getView(R.id.list_itease_layout).setBackgroundResource(R.drawable.ease_mm_listitem);
        //未读消息
        if (data.unReadMessageNum > 0) {
            ((TextView)  holder.getView(R.id.unread_msg_number)).setText(String.valueOf(data.unReadMessageNum));
            ((TextView)  holder.getView(R.id.unread_msg_number)).setVisibility(View.VISIBLE);
        } else {
            ((TextView)  holder.getView(R.id.unread_msg_number)).setVisibility(View.INVISIBLE);
        }

        // A null last message is replaced on the bean itself. String.valueOf on a null String
        // would otherwise render the text "null".
        if (data.lastMessage == null){
            data.lastMessage = "";
        }
        ((TextView)  holder.getView(R.id.message)).setText(String.valueOf(data.lastMessage));
        ((TextView)  holder.getView(R.id.unread_msg_number)).setText(String.valueOf(data.unReadMessageNum));

        // A top time of 0 hides the time view with GONE so it takes no space. Any other value is
        // formatted by DateUtils.formatTime.
        if (data.getTopTime() == 0) {
            ((TextView)  holder.getView(R.id.time)).setVisibility(View.GONE);
        } else {
            ((TextView)  holder.getView(R.id.time)).setVisibility(View.VISIBLE);
            ((TextView)  holder.getView(R.id.time)).setText(DateUtils.formatTime(data.getTopTime()));
        }
    }

}
