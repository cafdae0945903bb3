/*
 * Splash screen that asks for five runtime permissions, then runs a short countdown over an ad
 * view and routes the user onward. The permission request reacts only to denial, by showing a
 * dialog that leads to the app settings page. The countdown is started from onResume once all five
 * checks pass, and countDownStarted stops later resumes from starting it again. When the countdown
 * ends or skip is tapped, goToNextPage sends logged-out users to LoginActivity. Logged-in users
 * trigger a doctor-detail load whose showDoctor callback refreshes the cached verification status,
 * starts the chat login and opens MainActivity. skipClicked is shared by the skip button,
 * onAdFinished and the countdown's completion so that only one of them navigates.
 */
package com.normeno.app.note.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.contract.home.DoctorDetailContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.home.DoctorDetailPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.RxHelper;
import com.normeno.lib.util.Logger;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.util.StringUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 * -- 未登录进入登录页面
 * -- 如果在登录状态，进入首页
 */
public class FlashActivity extends BaseMVPCompatActivity<DoctorDetailPresenter> implements DoctorDetailContract.View {

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.ll_skip)
    LinearLayout llSkip;
    @BindView(R.id.rl_ad_view)
    RelativeLayout rlAdView;

    /**
     * With the value 1, interval(1s).take(1) emits once after one second, the text reads 1 and the
     * next page opens. Raising it to 3 shows 3, 2, 1 over three seconds.
     */
    private int countDownSeconds = 1;//倒计时秒数
    /**
     * Set by skip and onAdFinished and read only in the countdown's onComplete, so once the user
     * has left, the countdown does not navigate a second time.
     */
    private boolean skipClicked;
    /**
     * Guards startCountDown, because onResume can call onPermissionsGranted on every return to the
     * foreground.
     */
    private boolean countDownStarted;
    /**
     * Kept so onPermissionsGranted can dismiss the settings prompt when the user comes back with
     * everything granted.
     */
    private NormalDialog permissionDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // 页面被带到前台时，关掉本页面
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash;
    }

    @Override
    protected boolean needsToolbar() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("REBOOT"))){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        requestPermissions();
    }

    @Override
    protected void initData() {
        // 已登录时向统计服务标识当前用户
        if (AppPreferences.getInstance().isLoggedIn()) {
            // User info is read only in the logged-in branch. Its id becomes the analytics
            // identity, and the name and avatar are attached as profile properties.
            UserInfoBean userInfo = AppPreferences.getInstance().getUserInfo();
            String id = userInfo.getId();
            try {
                JSONObject properties = new JSONObject();
                properties.put("name", userInfo.getDoctorName());
                properties.put("avatar", userInfo.getDoctorHeadPhoto());
                ZhugeSDK.getInstance().identify(getApplicationContext(), id, properties);
            } catch (JSONException e) {
                // A JSON failure is only printed, so identification is skipped but startup
                // continues.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 确保授权完毕
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // Requires the same five permissions that requestPermissions asks for. This check runs
            // again on every resume, including after the system permission prompt or the settings
            // page closes, and the countDownStarted guard makes the repeated calls harmless.
            onPermissionsGranted();
        }
    }

    @Override
    public void onAdFinished() {
        // Marking the countdown as skipped keeps its onComplete from opening another page after
        // this activity finishes.
        skipClicked = true;//停止倒计时
        setLoadingState(false);
        finish();
    }

    @OnClick({R.id.ll_skip})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_skip) {
            skipClicked = true;//跳过后停止倒计时，跳转下一个界面
            goToNextPage();
        }
    }

    private void onPermissionsGranted() {
        // Null until a denial has shown the dialog.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // 已经授权完成，可以进入app后续操作
        startCountDown();//授权后开始计时，进入app
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // The result callback handles only denial. When everything is granted nothing happens
        // here, and onResume starts the countdown instead.
        new RxPermissions(this).request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean o) throws Exception {
                onPermissionResult(o);
            }
            public void onPermissionResult(Boolean granted) throws Exception {
                // granted is false if any of the five permissions is refused, and the dialog shows
                // the same prompt whichever one was missing.
                if (!granted) {
                    showPermissionDialog(getString(R.string.new_splash_need_permission));
                }
            }
        });
    }

    public void showPermissionDialog(String lackPermission) {
        // Each call builds a fresh dialog and replaces the field, so onPermissionsGranted
        // dismisses only the latest one.
        permissionDialog = new NormalDialog(context);
        permissionDialog
                .isTitleShow(false)
                .content(lackPermission + "权限，请到 “应用信息 -> 权限” 中授予！")
                .cornerRadius(5.0F)
                .g(1)
                .btnText("去授权")
                .btnTextColor(ResourceHelper.getColor(context, R.color.colorAccent));
        permissionDialog.show();
        // The button leaves the dialog open and jumps to settings. On return, onResume re-checks
        // the permissions and dismisses the dialog if all are granted.
        permissionDialog.setOnBtnClickL(new com.flyco.dialoglib.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                openAppSettings(context);
            }
        });
    }

    private void openAppSettings(Context context) {
        // Targets this package's application details screen in system settings, where permissions
        // can be toggled.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets the intent start from any Context. NO_HISTORY and EXCLUDE_FROM_RECENTS
        // keep the settings screen out of the back stack and the recent-apps list once the user
        // leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private void startCountDown() {
        if (countDownStarted) {
            return;
        }
        // Set before any other work, so a second call, for example from a later onResume, returns
        // at the check above.
        countDownStarted = true;
        // 广告页面
        rlAdView.setVisibility(View.VISIBLE);
        // 倒计时
        Observable.interval(1, TimeUnit.SECONDS)
                .take(countDownSeconds)
                .map(seconds -> toRemainingSeconds(seconds))
                .compose(RxHelper.composeSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long seconds) {
                        // updateCountDown tolerates tvCountDown being null, which it is after the
                        // view binding's unbind has cleared it.
                        updateCountDown(seconds);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Fires after the last tick. If skip or onAdFinished has already run,
                        // skipClicked prevents a second navigation.
                        if (!skipClicked) {
                            goToNextPage();
                        }
                    }
                });
    }

    /**
     * Turns the zero-based tick index into seconds left. With countDownSeconds 3, ticks 0, 1, 2
     * become 3, 2, 1, so the display never reaches 0.
     */
    private Long toRemainingSeconds(Long seconds) throws Exception {
        return countDownSeconds - seconds;
    }

    private void updateCountDown(Long seconds) {
        String countDownText = String.valueOf(seconds);
        if (tvCountDown != null) {
            tvCountDown.setText(StringUtils.isEmpty(countDownText) ? "" : countDownText);
        }
    }


    private void goToNextPage() {
        UserInfoBean userInfo = AppPreferences.getInstance().getUserInfo();
        // Logged-in users do not leave here directly: the presenter's doctor-detail result arrives
        // in showDoctor, which opens MainActivity. Logged-out users go to LoginActivity and this
        // screen closes.
        if (AppPreferences.getInstance().isLoggedIn()) {
            userInfo.getDoctorExamineStatus();// 医生认证状态
            reportLaunchInfo();
            return;
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 启动后加载医生详细信息
     */
    private void reportLaunchInfo() {
        // The request is built with no parameters of its own.
        Map<String, Object> params = RequestHelper.newBuilder().build();
        presenter.loadDoctorDetail(params);// 加载医生详细信息
    }

    @Override
    public void showDoctor(DoctorBean doctor) {
        // 返回数据后更新医生认证状态
        String status = doctor.getDoctorExamineStatus();
        AppPreferences.getInstance().getUserInfo().setDoctorExamineStatus(status);
        // The chat login is started before MainActivity opens and is not awaited; its outcome is
        // only logged.
        loginChatServer();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showLoading() {
        loginChatServer();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return DoctorDetailPresenter.create();
    }

    /**
     * 登录IM
     */
    private void loginChatServer() {
        // 登陆
        UserInfoBean user = AppPreferences.getInstance().getUserInfo();
        // Credentials for the chat service come from the user info cached in AppPreferences.
        String username = user.getEaseMoUserId();
        String password = user.getEaseMoUserPassword();
        // Login runs asynchronously and may complete after this activity has finished, so its
        // callbacks touch no views.
        EMClient.getInstance().login(username, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Stored conversations are loaded only after a successful login.
                EMClient.getInstance().chatManager().loadAllConversations();
                Logger.info("登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // The error code and message are dropped, and the user is not notified.
                Logger.info("登录聊天服务器失败！");
            }
        });
    }
}
