/*
 * Sets or changes the signed-in user's password through a three-step server exchange tied to the
 * stored phone number. Tapping send requests a code and, on success, reuses LoginActivity's
 * countdown. Submit validates the fields locally and asks the server to verify the code. Only a
 * positive verification triggers the save request, which sends phone, code and new password
 * together. After saving, the stored user is marked as having a password, which switches this
 * screen's title from set to modify on the next visit.
 */
package com.normeno.app.note.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.contract.user.UserAccountContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.account.AuthPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;

/**
 * 设置或修改登录密码：向本人手机发送验证码，校验验证码后保存新密码
 */
public class ModifyPasswordActivity extends BaseMVPCompatActivity<AuthPresenter> implements UserAccountContract.UserAccountView {

    private TextView tvSendCode;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    /**
     * Phone of the stored user, read once in initView and sent with every request; it cannot be
     * edited here.
     */
    private String phone;
    /**
     * Countdown from the last successful send, cancelled in onDestroy.
     */
    private CountDownTimer codeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return AuthPresenter.create();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        UserInfoBean user = AppPreferences.getInstance().getUserInfo();
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(user.isDoctorSetPassword() ? R.string.home_modify_password : R.string.home_set_password))
                .build();
        phone = user.getDoctorPhone();
        ((TextView) findViewById(R.id.tv_modify_phone)).setText(phone);
        tvSendCode = findViewById(R.id.tv_modify_send_code);
        etCode = findViewById(R.id.et_modify_code);
        etPassword = findViewById(R.id.et_modify_password);
        etPasswordConfirm = findViewById(R.id.et_modify_password_confirm);
    }

    @Override
    protected void initListener() {
        // 发送验证码
        tvSendCode.setOnClickListener(v -> presenter.sendPasswordCode(RequestHelper.newBuilder()
                .put("mobile", phone)
                .buildBody()));
        findViewById(R.id.tv_modify_confirm).setOnClickListener(v -> submit());
    }

    private String getCode() {
        return etCode.getText().toString().trim();
    }

    private void submit() {
        // Checks run in order and stop at the first failure: empty code first, then a length of 6
        // to 16 inclusive, then a match with the confirmation field. For example, 5 or 17
        // characters are rejected and 6 or 16 are accepted. The password is not trimmed, so spaces
        // count toward its length.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(getCode())) {
            showToast(getString(R.string.home_code_empty));
        } else if (password.length() < 6 || password.length() > 16) {
            showToast(getString(R.string.home_password_invalid));
        } else if (!password.equals(etPasswordConfirm.getText().toString())) {
            showToast(getString(R.string.home_password_not_same));
        } else {
            // 先校验验证码
            presenter.verifyPasswordCode(RequestHelper.newBuilder()
                    .put("mobile", phone)
                    .put("code", getCode())
                    .buildBody());
        }
    }

    /**
     * 验证码发送结果
     */
    @Override
    public void showSendCodeResult(Boolean isSuccess) {
        // On failure nothing is shown here and the button stays enabled for another try.
        if (!isSuccess) {
            return;
        }
        showToast(getString(R.string.home_code_sent));
        codeTimer = LoginActivity.startCodeTimer(tvSendCode);
    }

    /**
     * 验证码校验结果：通过后保存新密码
     */
    @Override
    public void showVerifyCodeResult(Boolean isSuccess) {
        if (!isSuccess) {
            showToast(getString(R.string.home_code_wrong));
            return;
        }
        // The code and password are read from the fields again at this point, so the values sent
        // are whatever is on screen when the verification reply arrives.
        presenter.savePassword(RequestHelper.newBuilder()
                .put("mobile", phone)
                .put("code", getCode())
                .put("password", etPassword.getText().toString())
                .buildBody());
    }

    /**
     * 密码已保存
     */
    @Override
    public void showPasswordSaved(UserInfoBean userInfoBean) {
        // The returned bean is not used. The stored user is reloaded, its flag is set and it is
        // written back, so later reads of the stored user see the flag.
        UserInfoBean user = AppPreferences.getInstance().getUserInfo();
        user.setDoctorSetPassword(true);
        AppPreferences.getInstance().setUserInfo(user);
        showToast(getString(R.string.home_password_saved));
        finish();
    }

    /**
     * 本页面不校验手机号是否注册
     */
    @Override
    public void showCheckPhoneResult(Boolean isSuccess) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button after the screen is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
