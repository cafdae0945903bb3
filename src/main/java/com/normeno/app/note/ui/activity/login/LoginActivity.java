/*
 * Signs a user in by phone number plus either an SMS code or a password. A flag, toggled by the
 * mode link, decides which input row is shown and which presenter login() calls. The activity's
 * own presenter takes a query map with the code, while a second presenter, attached by hand in
 * initView, takes a request body with the password. A sent code starts a 60-second countdown on
 * the send button. A successful login stores the user and opens the main screen, and onDestroy
 * releases both the countdown and the extra presenter.
 */
package com.normeno.app.note.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.normeno.app.note.R;
import com.normeno.app.note.api.WebUrls;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.SessionContract;
import com.normeno.app.note.contract.user.UserInfoContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.account.BasicInfoPresenter;
import com.normeno.app.note.presenter.account.LoginPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 登录：手机号 + 短信验证码，或手机号 + 密码
 */
public class LoginActivity extends BaseMVPCompatActivity<LoginPresenter> implements SessionContract.SessionView, UserInfoContract.UserInfoView {
    /**
     * Length of the resend countdown in seconds; startCodeTimer multiplies it by 1000 to get
     * milliseconds.
     */
    private static final int CODE_SECONDS = 60;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private View llCode;
    private TextView tvSendCode;
    private TextView tvMode;
    /**
     * false means SMS-code mode, which is the initial state; switchMode flips it.
     */
    private boolean passwordMode;
    /**
     * Second presenter, used only for password login; it is attached in initView and detached in
     * onDestroy, separately from the presenter returned by createPresenter.
     */
    private BasicInfoPresenter passwordPresenter;
    /**
     * Latest countdown started by showMessage, kept so onDestroy can cancel it.
     */
    private CountDownTimer codeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return LoginPresenter.create();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etPhone = findViewById(R.id.et_login_phone);
        etCode = findViewById(R.id.et_login_code);
        etPassword = findViewById(R.id.et_login_password);
        llCode = findViewById(R.id.ll_login_code);
        tvSendCode = findViewById(R.id.tv_login_send_code);
        tvMode = findViewById(R.id.tv_login_mode);
        // 密码登录走另一个接口
        passwordPresenter = BasicInfoPresenter.create();
        passwordPresenter.attachView(this);
    }

    @Override
    protected void initListener() {
        tvSendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        tvMode.setOnClickListener(v -> switchMode());
    }

    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    /**
     * Only the length of the number is checked: exactly 11 characters pass, while 10 or 12 show
     * the invalid-phone toast and return false. Callers must stop when it returns false.
     */
    private boolean checkPhone(String phone) {
        if (phone.length() != 11) {
            showToast(getString(R.string.home_phone_invalid));
            return false;
        }
        return true;
    }

    private void sendCode() {
        String phone = getPhone();
        if (checkPhone(phone)) {
            // The number is appended directly to the end of the verification-code URL instead of
            // being sent as a parameter.
            presenter.sendSmsCode(WebUrls.verificationCodeUrl + phone);
        }
    }

    /**
     * Checks the phone length first, then the field for the active mode. The password is taken
     * untrimmed and the code is trimmed, so a code of only spaces counts as empty but a password
     * of spaces is sent.
     */
    private void login() {
        String phone = getPhone();
        if (!checkPhone(phone)) {
            return;
        }
        if (passwordMode) {
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast(getString(R.string.home_password_empty));
                return;
            }
            RequestBody body = RequestHelper.newBuilder()
                    .put("mobile", phone)
                    .put("password", password)
                    .buildBody();
            passwordPresenter.submitBasicInfo(body);
        } else {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.home_code_empty));
                return;
            }
            Map<String, Object> map = RequestHelper.newBuilder()
                    .put("mobile", phone)
                    .put("code", code)
                    .buildMap();
            presenter.login(map);
        }
    }

    private void switchMode() {
        passwordMode = !passwordMode;
        // Only the active mode's field stays visible; the mode link then names the other mode, so
        // in password mode it offers login by code.
        llCode.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        etPassword.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        tvMode.setText(passwordMode ? R.string.home_login_by_code : R.string.home_login_by_password);
    }

    /**
     * 验证码已发送，按钮倒计时后才能再发
     */
    @Override
    public void showMessage(String desc) {
        showToast(desc);
        // Each call starts a fresh countdown and stores it for cancelling.
        codeTimer = startCodeTimer(tvSendCode);
    }

    /**
     * 发送验证码按钮：倒计时结束前不能再发（修改密码页同用）
     */
    static CountDownTimer startCodeTimer(TextView sendCode) {
        // The button stays disabled for the whole countdown, so no further code can be requested
        // until onFinish.
        sendCode.setEnabled(false);
        return new CountDownTimer(CODE_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: at 59,400 ms left, (59400 + 999)
                // / 1000 = 60, and at 400 ms it shows 1, so the label does not read 0 before
                // onFinish.
                sendCode.setText(sendCode.getContext().getString(R.string.home_resend_code_x, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // After the full 60,000 ms the button is enabled again and gets back its original
                // label.
                sendCode.setEnabled(true);
                sendCode.setText(R.string.home_send_code);
            }
        }.start();
    }

    /**
     * 登录成功：保存用户并进入首页
     */
    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        AppPreferences.getInstance().setUserInfo(userInfoBean);
        // Registers the user id as this device's push alias.
        JPushInterface.setAlias(getApplicationContext(), 888, userInfoBean.getId());
        // finish() removes the login screen from the back stack, so pressing back from the main
        // screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the activity is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        passwordPresenter.detachView();
    }
}
