/*
 * Runs the app's two-tab main screen and keeps the chat connection, notification switches and
 * analytics in step with it. initViews builds or restores the home and personal fragments, hands
 * them to the bottom navigation bar, and registers the chat connection and message listeners that
 * onDestroy removes again. initData asks the settings presenter to save a doctor log and load
 * notification settings, which showNotifySetting stores in preferences as "1"/"0" strings, then
 * reports the stored doctor to the analytics SDK. Becoming visible starts a version check, and
 * that check stops once a reply arrives. onResume logs into the chat server when the client has no
 * earlier login, and pressing back twice within two seconds ends the process.
 */
package com.normeno.app.note.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.valtaza.analysis.stat.ValtaZaSDK;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.config.AppConfig;
import com.normeno.app.note.contract.settings.SettingsContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.settings.SettingsPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.fragment.home.HomeNewMainFragment;
import com.normeno.app.note.ui.fragment.patient.PatientListFragment;
import com.normeno.app.note.ui.fragment.personal.PersonalFragment;
import com.normeno.app.note.update.UpdateDialogHelper;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.NotificationUtils;
import com.normeno.app.note.widget.BottomNavigation.view.BottomNavigation;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.common.ActivityStack;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.AppContext;
import com.normeno.lib.util.AppUtils;
import com.normeno.lib.util.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseMVPCompatActivity<SettingsPresenter> implements  SettingsContract.SettingsView{
    /**
     * Preference keys under which showNotifySetting stores each server switch as the string "1" or
     * "0". They are public, so any class can read the same keys.
     */
    public final static String keyUserReceiverSwitch = "key_sharepreference_user_receiver_switch";
    public final static String keyNotificationSwitch = "key_sharepreference_notification_switch";
    public final static String keyAudioSwitch = "key_sharepreference_audio_switch";
    public final static String keyShakeSwitch = "key_sharepreference_shake_switch";

    /**
     * Filled by MainActivity_ViewBinding, which fails at bind time if the layout has no view with
     * this id.
     */
    @BindView(R.id.bottomNavigationBar)
    BottomNavigation bottomNavigationBar;

    private HomeNewMainFragment homeFragment;

    /**
     * Parallel arrays: index i of the titles, icons and selected icons, and of the fragments list,
     * all describe the same tab. All four must keep the same length and order, with 0 for home and
     * 1 for personal, which selectMineTab and onNewIntent rely on.
     */
    private String[] tabTitles = new String[]{"首页", "我的"};
    private int[] tabIcons = new int[]{R.drawable.home_icon, R.drawable.mine_icon};
    private int[] tabSelectedIcons = new int[]{R.drawable.home_icon_select, R.drawable.mine_icon_select};

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set only when a non-null VersionInfo arrives, so an empty reply lets the next visibility
     * change ask again.
     */
    private boolean versionChecked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        PersonalFragment mPersonalFragment = null;
        // With a saved state, existing fragments are found by class through findFragment instead
        // of new ones being created. The bar then works with the instances the fragment manager
        // restored.
        if (savedInstanceState != null) {
            homeFragment = findFragment(HomeNewMainFragment.class);
            PatientListFragment patientListFragment = findFragment(PatientListFragment.class);
            mPersonalFragment = findFragment(PersonalFragment.class);
        } else {
            homeFragment = HomeNewMainFragment.newInstance();
            PatientListFragment patientListFragment = PatientListFragment.newInstance();
            mPersonalFragment = new PersonalFragment();
        }
        // Only home and personal go into the list, matching the two entries of each tab array.
        fragments.add(homeFragment);
        fragments.add(mPersonalFragment);
        bottomNavigationBar.titles(tabTitles)
                .normalIcons(tabIcons)
                .selectedIcons(tabSelectedIcons)
                .fragments(fragments)
                .fragmentManager(getSupportFragmentManager())
                .tabMode(1)
                .tabSize(100)
                .onTabClickListener((v, position) -> {
                    // Delegates to onBottomTabClick, which returns false for every view and
                    // position.
                    return onBottomTabClick(v, position);
                })
                .defaultTab(0)
                .scrollable(false)
                .build();
        // Both listeners are fields of this activity and are removed in onDestroy, so they stay
        // attached for exactly its lifetime.
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void initData() {
        // The log request body is built with no fields put into it.
        RequestBody body = RequestHelper.newBuilder().buildBody();
        presenter.saveDoctorLog(body);
        presenter.loadNotifySetting();
        syncDoctorInfo();
    }

    /**
     * Reports the stored doctor to the analytics SDK, using the phone number as the identity and
     * the name, phone and chat user id as traits. Nothing is sent when no user info is stored.
     */
    private void syncDoctorInfo() {
        UserInfoBean userInfoBean = AppPreferences.getInstance().getUserInfo();
        if (userInfoBean != null) {
            String phone = userInfoBean.getDoctorPhone();
            JSONObject traits = new JSONObject();
            try {
                traits.put("name", userInfoBean.getDoctorName());
                traits.put("doctorPhone", userInfoBean.getDoctorPhone());
                traits.put("easeMoUserId", userInfoBean.getEaseMoUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ValtaZaSDK.getInstance().identify(phone, traits);
            ValtaZaSDK.getInstance().track(phone, traits);
        }

    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return SettingsPresenter.create();
    }


    private static boolean onBottomTabClick(View v, int position) {
        return false;
    }

    @Override
    protected void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Only the change to visible starts a check; checkVersion itself does nothing once
        // versionChecked is set.
        if (visibility) {
            checkVersion();
        }
    }

    private void checkVersion() {
        // If context is null, no request is made, and the next visibility change tries again.
        if (!versionChecked && context != null) {
            // Sends the installed version code together with a fixed app type and app class.
            RequestBody body = RequestHelper.newBuilder()
                    .put("appType", "ANDROID")
                    .put("versionCode", AppUtils.getVersionCode(context))
                    .put("appClass", "HEALTHNOTES")
                    .buildBody();
            presenter.checkVersion(body);
        }
    }

    @Override
    public void showVersionInfo(VersionInfo info) {
        if (null == info) {
            return;
        }
        // The check is marked done before the versions are compared, so a reply with no newer
        // version also stops further checks. Example: installed code 12 with server code 13 shows
        // the dialog, while server code 12 shows nothing.
        versionChecked = true;
        if (info.getAppVersionCode() > AppUtils.getVersionCode(context)) {
            // The dialog is attached to whichever activity is on top of ActivityStack, which may
            // not be this one.
            UpdateDialogHelper dialogHelper = new UpdateDialogHelper(ActivityStack.getInstance().currentActivity());
            dialogHelper.showUpdateDialog(info);
        }
    }

    @Override
    public void showNotifySetting(NotifySettingBean settingBean) {
        // A null bean leaves the previously stored switches unchanged.
        if (settingBean == null) {
            return;
        }
        // Each flag maps 1 to "1" and any other value, such as 0 or 2, to "0".
        if (settingBean.allowNewMessage == 1) {
            AppPreferences.getInstance().putPreferenceString(keyNotificationSwitch, "1");
        } else {
            AppPreferences.getInstance().putPreferenceString(keyNotificationSwitch, "0");
        }
        if (settingBean.sound == 1) {
            AppPreferences.getInstance().putPreferenceString(keyAudioSwitch, "1");
        } else {
            AppPreferences.getInstance().putPreferenceString(keyAudioSwitch, "0");
        }
        if (settingBean.shake == 1) {
            AppPreferences.getInstance().putPreferenceString(keyShakeSwitch, "1");
        } else {
            AppPreferences.getInstance().putPreferenceString(keyShakeSwitch, "0");
        }
        if (settingBean.useReceiver == 1) {
            AppPreferences.getInstance().putPreferenceString(keyUserReceiverSwitch, "1");
        } else {
            AppPreferences.getInstance().putPreferenceString(keyUserReceiverSwitch, "0");
        }
    }

    @Override
    public void onDoctorLogSaved() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra defaults to -1, which matches neither branch, so the selected tab
            // stays as it is.
            int action = intent.getIntExtra("action", -1);
            if (action == 1) {
                bottomNavigationBar.selectTab(0);
            } else if (action == 2) {
                // Action 2 first switches to home and then posts a bundle with msg_type 3 under
                // RxBus code 10014 for whatever subscribes to that code.
                bottomNavigationBar.selectTab(0);
                Bundle bundle = new Bundle();
                bundle.putInt("msg_type", 3);
                RxBus.getInstance().postWithCode(10014, bundle);
            }
        }
    }

    /**
     * Lets other classes switch to the personal tab, index 1 of the tab arrays.
     */
    public void selectMineTab() {
        bottomNavigationBar.selectTab(1);
    }

    @Override
    public void handleBackPressed() {
        // AppConfig.lastRequestTime is a static stamp shared through AppConfig. A press within
        // 2000 ms of the stamp exits; any other press only moves the stamp forward. Example:
        // presses at t=0 and t=1500 exit, while presses at t=0 and t=2500 only restart the window.
        if (System.currentTimeMillis() - AppConfig.lastRequestTime < 2000) {
            // The flush is called before the activities close and the process exits, because
            // nothing in this process runs after System.exit.
            ZhugeSDK.getInstance().flush(AppContext.getContext());
            ActivityStack.getInstance().finishAllActivities();
            System.exit(0);
        } else {
            AppConfig.lastRequestTime = System.currentTimeMillis();
            showToast(getString(R.string.press_again));
        }
    }

    // ******************************************* 聊天登录 *****************************************
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but logs in only when the chat client reports no previous login. A
        // failed login is therefore retried on the next resume.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            loginChatServer();
        }
    }


    private void loginChatServer() {
        // Credentials come from the same stored user info that syncDoctorInfo reads.
        UserInfoBean userInfoBean = AppPreferences.getInstance().getUserInfo();
        String userId = userInfoBean.getEaseMoUserId();
        String password = userInfoBean.getEaseMoUserPassword();
        EMClient.getInstance().login(userId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Conversations are loaded only after a successful login; failures are only
                // logged.
                EMClient.getInstance().chatManager().loadAllConversations();
                Logger.info("登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Logger.info("登录聊天服务器失败！");
            }
        });
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            // Every disconnect code is logged, but only 206 ends the session.
            Logger.debug("" + error);
            // 206: the account was logged in on another device
            if (error == 206) {
                showToast("您的账号已在其他设备登录");
                // All activities are closed before the login screen opens, so back cannot return
                // to the signed-in screens.
                ActivityStack.getInstance().finishAllActivities();
                openActivity(LoginActivity.class);
            }
        }

        @Override
        public void onConnected() {
            Logger.debug("onConnected");
        }
    };

    // 不在该会话的聊天页时，收到的消息提醒到通知栏
    protected EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each message is checked on its own, so one batch can raise several notifications.
            for (EMMessage message : messages) {
                ChatActivity chat = ChatActivity.instance;
                // ChatActivity.instance is a static reference; null means no chat page is open,
                // and then every message is notified. Otherwise a message is notified only when
                // its sender differs from the open page's userId extra.
                if (chat == null || !message.getFrom().equals(chat.getIntent().getStringExtra("userId"))) {
                    NotificationUtils.showChatNotification(getApplicationContext(), message);
                }
            }
        }

        // 患者扫描了医生的二维码：命令消息带 patientId、nickname、avatar，交给“我的二维码”页的扫码列表
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Only messages whose ext map holds all three keys are posted, unchanged, under
                // RxBus code 10004; the rest are dropped.
                if (message.ext().keySet().containsAll(Arrays.asList("patientId", "nickname", "avatar"))) {
                    RxBus.getInstance().postWithCode(10004, message);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same instances added in initViews, so the chat client keeps no reference to
        // this destroyed activity.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
