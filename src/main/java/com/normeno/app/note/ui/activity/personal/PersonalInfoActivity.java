/*
 * Shows the signed-in doctor's sitting notes, specialties, introduction and review status, read
 * from AppPreferences when the view is set up. Tapping one of the three text rows opens
 * PersonalModifyInfoActivity with a type code of 0, 1 or 2 and request code 1000. When that screen
 * returns result code 1001, the fields are reloaded from AppPreferences. Tapping the status row
 * opens the first identity step only while the status view shows the unverified label.
 */
package com.normeno.app.note.ui.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.personal.contract.ProfileContract;
import com.normeno.app.note.personal.ClinicPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;

public class PersonalInfoActivity extends BaseMVPCompatActivity<ClinicPresenter> implements ProfileContract.View {
    @BindView(R.id.tv_personal_show_sitting_note)
    TextView mShowSitNote;

    @BindView(R.id.tv_personal_show_good_at)
    TextView mShowGoodAt;

    @BindView(R.id.tv_personal_show_introduction)
    TextView mShowIntroduction;

    @BindView(R.id.tv_identity_status)
    TextView tv_identity_status;

    /**
     * These labels are also compared against the status view's text in onClick, so the unverified
     * label doubles as state: changing its wording changes both what is shown and the click rule.
     */
    private final String auditingText = "审核中";
    private final String verifiedText = "已认证";
    private final String unverifiedText = "未认证";

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return ClinicPresenter.create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onEmptyHook() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.personal_info_title)).build();
        // Fills the views once at creation; later refreshes happen only through onActivityResult.
        loadUserInfo();
    }

    /**
     * With no stored user info nothing is written, so the views keep their layout defaults. An
     * empty or null field writes an empty string rather than leaving the old text, which matters
     * when this reloads after an edit.
     */
    private void loadUserInfo() {
        UserInfoBean userInfoBean = AppPreferences.getInstance().getUserInfo();
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(userInfoBean.getDoctorSittingNotes())) {
                mShowSitNote.setText(userInfoBean.getDoctorSittingNotes());
            } else {
                mShowSitNote.setText("");
            }
            if (!TextUtils.isEmpty(userInfoBean.getDoctorGoodAt())) {
                mShowGoodAt.setText(userInfoBean.getDoctorGoodAt());
            } else {
                mShowGoodAt.setText("");
            }
            if (!TextUtils.isEmpty(userInfoBean.getDoctorIntroduction())) {
                mShowIntroduction.setText(userInfoBean.getDoctorIntroduction());
            } else {
                mShowIntroduction.setText("");
            }

            //WAITING---审核中   ADOPT---认证通过   REJECT---拒绝
            if ("WAITING".equals(userInfoBean.getDoctorExamineStatus())) {
                tv_identity_status.setText(auditingText);
                tv_identity_status.setTextColor(Color.parseColor("#F34E5F"));
            } else if ("ADOPT".equals(userInfoBean.getDoctorExamineStatus())) {
                tv_identity_status.setText(verifiedText);
                tv_identity_status.setTextColor(Color.parseColor("#5670F0"));
            } else if ("REJECT".equals(userInfoBean.getDoctorExamineStatus())) {
                tv_identity_status.setText(unverifiedText);
                tv_identity_status.setTextColor(Color.parseColor("#F34E5F"));
            } else {
                tv_identity_status.setText(unverifiedText);
                tv_identity_status.setTextColor(Color.parseColor("#F34E5F"));
            }
        }
    }

    @OnClick({R.id.ll_personal_info_authorized_layout, R.id.ll_personal_info_sitting_note_layout,R.id.ll_personal_info_good_layout,R.id.ll_personal_info_introduction_layout})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_personal_info_authorized_layout:
                //未认证状态，可进行资质认证
                if(unverifiedText.equals(tv_identity_status.getText().toString())){
                    startActivity(IdentityAuthenticationStep1Activity.class);
                }
                break;
            case R.id.ll_personal_info_sitting_note_layout:
                bundle = new Bundle();
                // The integer picks which field the edit screen loads and saves: 0 for sitting
                // notes, 1 for specialties and 2 for introduction, matching the switch in that
                // screen.
                bundle.putInt(PersonalModifyInfoActivity.MODIFY_TYPE_KEY, 0);
                startActivityForResult(PersonalModifyInfoActivity.class,bundle,1000);
                break;
            case R.id.ll_personal_info_good_layout:
                bundle = new Bundle();
                bundle.putInt(PersonalModifyInfoActivity.MODIFY_TYPE_KEY, 1);
                startActivityForResult(PersonalModifyInfoActivity.class,bundle,1000);
                break;
            case R.id.ll_personal_info_introduction_layout:
                bundle = new Bundle();
                bundle.putInt(PersonalModifyInfoActivity.MODIFY_TYPE_KEY, 2);
                startActivityForResult(PersonalModifyInfoActivity.class,bundle,1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is set by the edit screen only after a successful presenter save. Finishing with
        // unchanged text or pressing back returns a different code, so no reload happens.
        if(requestCode==1000&&resultCode==1001){
            loadUserInfo();
        }
    }
}
