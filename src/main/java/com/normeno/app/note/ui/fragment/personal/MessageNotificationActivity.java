/*
 * Keeps three on/off settings (master message, audio and shake) in app preferences as the strings
 * "1" or "0" and mirrors them on three switches. init attaches the listeners, then
 * loadSwitchStates applies the stored values. A missing value defaults to on and is written back.
 * A hand press on the master switch sets all three switches and keys at once. The audio and shake
 * switches save only while the master is checked.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.presenter.NotifySettingPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;

/**
 * 消息通知设置
 */
public class MessageNotificationActivity extends BaseMVPCompatActivity {


    @BindView(R.id.message_switch)
    Switch mSwitch;
    @BindView(R.id.audio_switch)
    Switch mAudioSwitch;
    @BindView(R.id.shake_switch)
    Switch mShakeSwitch;

    /**
     * This class writes only "1" or "0" under these keys.
     */
    public static final String NOTIFICATION_SWITCH_KEY = "key_sharepreference_notification_switch";
    public static final String AUDIO_SWITCH_KEY = "key_sharepreference_audio_switch";
    public static final String SHAKE_SWITCH_KEY = "key_sharepreference_shake_switch";

    public static final String ALLOW_NEW_MESSAGE = "allowNewMessage";
    public static final String SOUND = "sound";
    public static final String SHAKE = "shake";
    public static final int ON_VALUE = 1;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return NotifySettingPresenter.create();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.message_notify))
                .build();

        // The listeners go on before the stored states are applied. The setChecked calls in
        // loadSwitchStates still reach them, but each listener drops those calls through its
        // isPressed check.
        setListeners();
        loadSwitchStates();
    }

    /**
     * 设置开关状态
     */
    private void setSwitchState(boolean checked, Switch s) {
        // The track drawable and the checked state change together, so the drawable always matches
        // what the switch reports.
        if (checked) {
            s.setTrackResource(R.drawable.ease_open_icon);
            s.setChecked(true);
        } else {
            s.setTrackResource(R.drawable.ease_close_icon);
            s.setChecked(false);
        }
    }

    /**
     * 加载开关状态
     */
    private void loadSwitchStates() {
        // Each key is read once; the three blocks below apply the same rule to their own value.
        String notificationSwitchValue = AppPreferences.getInstance().getPreferenceString(NOTIFICATION_SWITCH_KEY);
        String audioSwitchValue = AppPreferences.getInstance().getPreferenceString(AUDIO_SWITCH_KEY);
        String shakeSwitchValue = AppPreferences.getInstance().getPreferenceString(SHAKE_SWITCH_KEY);


        // Null or empty means the key was never set: show on and store "1", so later reads find a
        // value.
        if (notificationSwitchValue == null || notificationSwitchValue.isEmpty()) {
            mSwitch.setChecked(true);
            mSwitch.setTrackResource(R.drawable.ease_open_icon);
            AppPreferences.getInstance().putPreferenceString(NOTIFICATION_SWITCH_KEY, "1");
        } else {//已经设置过
            // Only exactly "1" counts as on. "0", "true" or " 1" all show off and are rewritten as
            // "0".
            if ("1".equals(notificationSwitchValue)) {
                mSwitch.setChecked(true);
                mSwitch.setTrackResource(R.drawable.ease_open_icon);
                AppPreferences.getInstance().putPreferenceString(NOTIFICATION_SWITCH_KEY, "1");
            } else {
                mSwitch.setChecked(false);
                mSwitch.setTrackResource(R.drawable.ease_close_icon);
                AppPreferences.getInstance().putPreferenceString(NOTIFICATION_SWITCH_KEY, "0");
            }
        }

        // Audio and shake are read independently of the master value. A stored master "0" next to
        // audio "1" shows the master off and audio on.
        if (audioSwitchValue == null || audioSwitchValue.isEmpty()) {
            mAudioSwitch.setChecked(true);
            mAudioSwitch.setTrackResource(R.drawable.ease_open_icon);
            AppPreferences.getInstance().putPreferenceString(AUDIO_SWITCH_KEY, "1");
        } else {//已经设置过
            if ("1".equals(audioSwitchValue)) {
                mAudioSwitch.setChecked(true);
                mAudioSwitch.setTrackResource(R.drawable.ease_open_icon);
                AppPreferences.getInstance().putPreferenceString(AUDIO_SWITCH_KEY, "1");
            } else {
                mAudioSwitch.setChecked(false);
                mAudioSwitch.setTrackResource(R.drawable.ease_close_icon);
                AppPreferences.getInstance().putPreferenceString(AUDIO_SWITCH_KEY, "0");
            }
        }

        if (shakeSwitchValue == null || shakeSwitchValue.isEmpty()) {
            mShakeSwitch.setChecked(true);
            mShakeSwitch.setTrackResource(R.drawable.ease_open_icon);
            AppPreferences.getInstance().putPreferenceString(SHAKE_SWITCH_KEY, "1");
        } else {//已经设置过
            if ("1".equals(shakeSwitchValue)) {
                mShakeSwitch.setChecked(true);
                mShakeSwitch.setTrackResource(R.drawable.ease_open_icon);
                AppPreferences.getInstance().putPreferenceString(SHAKE_SWITCH_KEY, "1");
            } else {
                mShakeSwitch.setChecked(false);
                mShakeSwitch.setTrackResource(R.drawable.ease_close_icon);
                AppPreferences.getInstance().putPreferenceString(SHAKE_SWITCH_KEY, "0");
            }
        }
    }

    /**
     * 设置开关监听
     */
    private void setListeners() {

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {

                // loadSwitchStates and the setSwitchState calls below both change checked state in
                // code; this check makes such changes return here.
                if (!button.isPressed()) {//过滤掉checked状态是代码改变的
                    return;
                }

                // A master press overrides the individual choices. Turning it off shows all three
                // switches off and stores "0" under all three keys, and turning it back on stores
                // "1" for all three.
                setSwitchState(checked, mSwitch);
                setSwitchState(checked, mAudioSwitch);
                setSwitchState(checked, mShakeSwitch);

                if (checked) {
                    AppPreferences.getInstance().putPreferenceString(NOTIFICATION_SWITCH_KEY, "1");
                } else {
                    AppPreferences.getInstance().putPreferenceString(NOTIFICATION_SWITCH_KEY, "0");
                }

                if (checked) {
                    AppPreferences.getInstance().putPreferenceString(AUDIO_SWITCH_KEY, "1");
                } else {
                    AppPreferences.getInstance().putPreferenceString(AUDIO_SWITCH_KEY, "0");
                }

                if (checked) {
                    AppPreferences.getInstance().putPreferenceString(SHAKE_SWITCH_KEY, "1");
                } else {
                    AppPreferences.getInstance().putPreferenceString(SHAKE_SWITCH_KEY, "0");
                }
            }
        });
        mAudioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (!button.isPressed()) {//过滤掉checked状态是代码改变的
                    return;
                }

                // While the master is off, a press puts the switch back to its previous state and
                // returns before the preference is updated, so the stored audio value stays as it was.
                if (!mSwitch.isChecked()) {
                    setSwitchState(!checked, mAudioSwitch);
                    return;
                }

                setSwitchState(checked, mAudioSwitch);

                if (checked) {
                    AppPreferences.getInstance().putPreferenceString(AUDIO_SWITCH_KEY, "1");
                } else {
                    AppPreferences.getInstance().putPreferenceString(AUDIO_SWITCH_KEY, "0");
                }
            }
        });
        mShakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (!button.isPressed()) {//过滤掉checked状态是代码改变的
                    return;
                }

                // Same master gate as the audio switch; the stored shake value is left unchanged
                // while the master is off.
                if (!mSwitch.isChecked()) {
                    setSwitchState(!checked, mShakeSwitch);
                    return;
                }

                setSwitchState(checked, mShakeSwitch);

                if (checked) {
                    AppPreferences.getInstance().putPreferenceString(SHAKE_SWITCH_KEY, "1");
                } else {
                    AppPreferences.getInstance().putPreferenceString(SHAKE_SWITCH_KEY, "0");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notification;
    }

}
