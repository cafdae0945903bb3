/*
 * Settings screen showing the service and user phone numbers and a receiver switch, with rows that
 * open other settings screens and document pages. The four notification switches are stored as "1"
 * or "0" strings in AppPreferences. If no receiver value is stored yet, the presenter fetches the
 * settings and showNotifySetting stores all four; otherwise the receiver value is read straight
 * from preferences. Toggling the switch writes to preferences immediately, and every onStop sends
 * all four stored values to the server through uploadSettings. The caller passes the user's phone
 * as the my_phone extra.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normeno.app.note.MyApplication;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.NotifySettingContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.NotifySettingPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.login.ModifyPasswordActivity;
import com.normeno.app.note.ui.activity.personal.AboutUsActivity;
import com.normeno.app.note.ui.activity.personal.ChangeEnvirActivity;
import com.normeno.app.note.ui.activity.personal.PersonalInfoActivity;
import com.normeno.app.note.ui.activity.personal.WebViewActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.dialog.CallPhoneDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;

import okhttp3.RequestBody;

/**
 * Implements NotifySettingContract.View. The three view callbacks below are empty, so loading,
 * error and message events from the presenter produce nothing on screen.
 */
public class SettingActivity extends BaseMVPCompatActivity<NotifySettingPresenter> implements NotifySettingContract.View {

    @BindView(R.id.ll_personal_change_envir_layout)
    LinearLayout mChangeEnvir;

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showMessage(String message) {

    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return NotifySettingPresenter.create();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @BindView(R.id.audio_switch)
    Switch mSwitch;

    @BindView(R.id.tv_contact)
    TextView tvContact;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Preference keys for the four switches; each holds "1" or "0", or nothing until the first
     * fetch or toggle.
     */
    public static final String KEY_RECEIVER_SWITCH = "key_sharepreference_user_receiver_switch";
    public static final String KEY_NOTIFICATION_SWITCH = "key_sharepreference_notification_switch";
    public static final String KEY_AUDIO_SWITCH = "key_sharepreference_audio_switch";
    public static final String KEY_SHAKE_SWITCH = "key_sharepreference_shake_switch";

    /**
     * Server field names for the same four switches, each paired in uploadSettings with the
     * matching KEY_ constant.
     */
    public static final String PARAM_ALLOW_NEW_MESSAGE = "allowNewMessage";
    public static final String PARAM_SOUND = "sound";
    public static final String PARAM_SHAKE = "shake";
    public static final String PARAM_USE_RECEIVER = "useReceiver";

    /**
     * Shown in tvContact and passed to CallPhoneDialog from the contact row.
     */
    protected static final String SERVICE_PHONE = "4000000000";

    @Override
    protected void initView(Bundle savedInstanceState) {

        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.setting))
                .build();

        // The environment-switch row is made visible only outside production; otherwise it keeps
        // the visibility set in the layout.
        if (!MyApplication.isProduction()) {
            mChangeEnvir.setVisibility(View.VISIBLE);
        }

        tvContact.setText(SERVICE_PHONE);

        // Read from the my_phone extra that PersonalFragment sets; an empty or null value leaves
        // tvPhone with its layout text.
        phoneNumber = getIntent().getExtras().getString("my_phone");
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvPhone.setText(phoneNumber);
        }

        // A missing receiver value means the settings were never fetched or set on this device, so
        // they are loaded from the server. Any stored value other than "0" counts as on, e.g. "1"
        // turns the switch on.
        String persistBoolean = AppPreferences.getInstance().getPreferenceString(KEY_RECEIVER_SWITCH);
        if (TextUtils.isEmpty(persistBoolean)) {
            loadNotifySettings();
        } else {
            if (persistBoolean.equals("0")) {
                setReceiverSwitch(false);
            } else {
                setReceiverSwitch(true);
            }
        }

    }

    /**
     * Sets the track image and checked state, then writes the value back, so after this call the
     * stored receiver value is always "1" or "0". If the change listener is already attached,
     * setChecked triggers it, but it returns early because the switch is not pressed.
     */
    private void setReceiverSwitch(boolean checked) {
        if (checked) {
            mSwitch.setTrackResource(R.drawable.ease_open_icon);
            mSwitch.setChecked(true);
            AppPreferences.getInstance().putPreferenceString(KEY_RECEIVER_SWITCH, "1");
        } else {
            mSwitch.setTrackResource(R.drawable.ease_close_icon);
            mSwitch.setChecked(false);
            AppPreferences.getInstance().putPreferenceString(KEY_RECEIVER_SWITCH, "0");
        }
    }

    /**
     * Plain rows open their screen through startActivity(Class), while the three document rows pass a
     * fixed page address and a title to WebViewActivity.
     */
    @OnClick({R.id.rl_new_message_notify, R.id.rl_service_agreement, R.id.rl_privicy_police, R.id.rl_legal_notice,
            R.id.rl_about, R.id.rl_contact_my, R.id.rl_setting_pwd_manager, R.id.ll_personal_change_envir_layout,
            R.id.rl_setting_user_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_contact_my:
                CallPhoneDialog.show(this,SERVICE_PHONE);
                break;
            case R.id.rl_setting_pwd_manager:
                startActivity(ModifyPasswordActivity.class);
                break;
            case R.id.rl_about:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_new_message_notify:
                startActivity(MessageNotificationActivity.class);
                break;
            case R.id.rl_setting_user_info:
                startActivity(PersonalInfoActivity.class);
                break;
            case R.id.ll_personal_change_envir_layout:
                startActivity(ChangeEnvirActivity.class);
                break;
            case R.id.rl_legal_notice:

                WebViewActivity.start(
                        context,
                        " http://docs.example/html/LegalNotice.html",
                        true, "法律声明");
                break;
            case R.id.rl_privicy_police:
                WebViewActivity.start(
                        context,
                        " http://docs.example/html/PrivacyPolicies.html",
                        true, "隐私政策");
                break;
            case R.id.rl_service_agreement:
                WebViewActivity.start(
                        context,
                        " http://docs.example/html/protrol.html",
                        true, "服务协议");
                break;

        }
    }

    /**
     * Phone from the launching intent; it is written once in initView and only displayed.
     */
    String phoneNumber;

    @Override
    protected void initListener() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to changes made by the user, not programmatic ones
                if (!buttonView.isPressed())
                    return;

                // A user toggle only changes the stored preference here; the server receives it
                // when uploadSettings runs in onStop.
                setReceiverSwitch(isChecked);
            }
        });
    }

    /**
     * The fetched values come back through showNotifySetting.
     */
    public void loadNotifySettings() {
        presenter.fetchNotifySettings();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Runs on every onStop, so the values are sent each time the screen leaves view, not only
        // when it is closed.
        uploadSettings();
    }

    // Sends the locally stored notification switches to the server
    public void uploadSettings() {
        String receiverSwitch = AppPreferences.getInstance().getPreferenceString(KEY_RECEIVER_SWITCH);
        String notificationSwitch = AppPreferences.getInstance().getPreferenceString(KEY_NOTIFICATION_SWITCH);
        String audioSwitch = AppPreferences.getInstance().getPreferenceString(KEY_AUDIO_SWITCH);
        String shakeSwitch = AppPreferences.getInstance().getPreferenceString(KEY_SHAKE_SWITCH);

        // Pairs each server field with its stored string, e.g. useReceiver carries the
        // KEY_RECEIVER_SWITCH value "1"; keys never set send whatever getPreferenceString returns
        // for them.
        RequestBody body = RequestHelper.newBuilder()
                .put(PARAM_USE_RECEIVER, receiverSwitch)
                .put(PARAM_ALLOW_NEW_MESSAGE, notificationSwitch)
                .put(PARAM_SOUND, audioSwitch)
                .put(PARAM_SHAKE, shakeSwitch)
                .buildBody();

        presenter.uploadData(body);
    }

    @Override
    public void showNotifySetting(NotifySettingBean settingBean) {
        if (settingBean == null) {
            return;
        }

        // Any value other than 1 is stored as "0", e.g. an allowNewMessage of 2 stores
        // notifications as off; the same rule applies to all four fields.
        if (settingBean.allowNewMessage == 1) {
            AppPreferences.getInstance().putPreferenceString(KEY_NOTIFICATION_SWITCH, "1");
        } else {
            AppPreferences.getInstance().putPreferenceString(KEY_NOTIFICATION_SWITCH, "0");
        }
        if (settingBean.sound == 1) {
            AppPreferences.getInstance().putPreferenceString(KEY_AUDIO_SWITCH, "1");
        } else {
            AppPreferences.getInstance().putPreferenceString(KEY_AUDIO_SWITCH, "0");
        }
        if (settingBean.shake == 1) {
            AppPreferences.getInstance().putPreferenceString(KEY_SHAKE_SWITCH, "1");
        } else {
            AppPreferences.getInstance().putPreferenceString(KEY_SHAKE_SWITCH, "0");
        }
        if (settingBean.useReceiver == 1) {
            setReceiverSwitch(true);
        } else {
            setReceiverSwitch(false);
        }
    }
}
