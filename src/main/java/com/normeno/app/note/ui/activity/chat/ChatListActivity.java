/*
 * Shows the message-list screen: a title bar and the Hyphenate conversation list fragment inside
 * fragment_container. The presenter is created, but this screen defines no view callbacks of its
 * own.
 */
package com.normeno.app.note.ui.activity.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.normeno.app.note.R;
import com.normeno.app.note.contract.message.MessageBaseContract;
import com.normeno.app.note.presenter.message.MessageBasePresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.fragment.chat.ConversationListFragment;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;

/**
 * 消息列表
 */

public class ChatListActivity extends BaseMVPCompatActivity<MessageBasePresenter> implements MessageBaseContract.View{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return MessageBasePresenter.create();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The builder takes the activity and sets only the title text from resources.
        TitleBar.TitleBarBuilder titleBuilder = new TitleBar.TitleBarBuilder(this);
        titleBuilder.setTitle(getString(R.string.chat_list_title)).build();
        //环信的会话列表
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ConversationListFragment()).commit();
        }
    }

    @Override
    protected void initListener() {

    }
}
