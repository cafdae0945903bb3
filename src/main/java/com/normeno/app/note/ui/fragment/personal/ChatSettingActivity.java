/*
 * Lets the user turn one chat flag on or off for a single other user. On start, the activity sends
 * userId and the stored user's id (as doctorId) through the presenter. Each real press on the
 * switch sends the same ids plus isTop as 0 or 1. The presenter answers through the two View
 * callbacks, and switchState is the value shared between the press listener and those callbacks.
 * The checked state and the track drawable are always set together.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.personal.contract.ChatTopContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.personal.ChatTopPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.widgets.titlebar.TitleBar;

import okhttp3.RequestBody;

/**
 * 聊天置顶：
 * 正对单用户的聊天置顶
 */
public class ChatSettingActivity extends BaseMVPCompatActivity<ChatTopPresenter> implements ChatTopContract.View {
    @BindView(R.id.message_switch)
    Switch mSwitch;

    /**
     * Target user's id as text; it falls back to "0" when the extra is missing or empty. It must
     * parse as an int because both requests pass it through Integer.parseInt: "42" becomes 42,
     * while "abc" throws NumberFormatException.
     */
    private String userId;

    /**
     * Written by the press listener, by showChatTop and by a false showSetTopResult (which
     * restores it), and read by showSetTopResult to redraw the switch.
     */
    private int switchState = 0;//开关 0 关闭 1 打开

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return ChatTopPresenter.create();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.chatset))
                .build();

        Bundle bundle = getIntent().getExtras();

        userId = bundle.getString("userId");
        if (userId == null || userId.isEmpty()) {
            userId = "0";
        }

        loadSettings();

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {

                // Both result callbacks call setChecked, so without this check every redraw would
                // send another request.
                if (!button.isPressed()) {//过滤掉checked状态是代码改变的
                    return;
                }

                switchState = 0;
                if (!checked) {
                    switchState = 0;
                } else {
                    switchState = 1;
                }
                // Only the request is sent here; the switch drawable changes only when a callback
                // arrives.
                setChatTop(switchState);
            }
        });
    }


    private void setChatTop(int isTop) {

        RequestBody body =
                RequestHelper.newBuilder()
                        .add("isTop", isTop)
                        .add("userId", Integer.parseInt(userId))
                        .add("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                        .buildBody();

        presenter.setChatTop(body);
    }

    private void loadSettings() {

        RequestBody body =
                RequestHelper.newBuilder()
                        .add("userId", Integer.parseInt(userId))
                        .add("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                        .buildBody();

        presenter.loadChatTop(body);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showSetTopResult(Boolean data) {
        // A false result restores the previous value on the switch and returns early, without
        // posting the bus event.
        if (!data) {
            switchState = switchState == 0 ? 1 : 0;
            mSwitch.setChecked(switchState == 1);
            mSwitch.setTrackResource(switchState == 1 ? R.drawable.ease_open_icon : R.drawable.ease_close_icon);
            return;
        }

        // Applies the value the last press stored, then posts code 10023 on RxBus.
        if (switchState == 0) {
            mSwitch.setChecked(false);
            mSwitch.setTrackResource(R.drawable.ease_close_icon);
        } else {
            mSwitch.setChecked(true);
            mSwitch.setTrackResource(R.drawable.ease_open_icon);
        }

        RxBus.getInstance().postCode(10023);

    }

    @Override
    public void showChatTop(Boolean data) {
        // Here the Boolean itself is the on/off value, and it is copied into switchState so a
        // later showSetTopResult redraws the same state.
        if (data) {
            switchState = 1;
            mSwitch.setChecked(true);
            mSwitch.setTrackResource(R.drawable.ease_open_icon);
        } else {
            switchState = 0;
            mSwitch.setChecked(false);
            mSwitch.setTrackResource(R.drawable.ease_close_icon);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_setting;
    }

}
