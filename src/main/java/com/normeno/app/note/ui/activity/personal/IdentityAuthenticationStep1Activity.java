/*
 * First step of identity verification. It collects institution, department, name and professional
 * title for the doctor. loadDoctorInfo prefills whatever stored user info already has. Each
 * selector row opens AuthenticationSelectorActivity, and onActivityResult copies the chosen name
 * and id into identityInfo and the matching text view. updateNextButton keeps the next button's
 * enabled state in step with the current data. A click on next rechecks the names and passes
 * identityInfo on to step 2.
 */
package com.normeno.app.note.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.personal.UserIdentityInfoBean;
import com.normeno.app.note.personal.contract.PersonalView;
import com.normeno.app.note.personal.SettingsPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.personal.SimpleSelectorAdapter;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.ToastUtils;
import com.normeno.lib.widgets.titlebar.TitleBar;

public class IdentityAuthenticationStep1Activity extends BaseMVPCompatActivity<SettingsPresenter> implements PersonalView {
    /**
     * These three request codes tell the selector results apart in onActivityResult. The same
     * numbers are also passed as the selector's type argument.
     */
    private static final int REQUEST_CODE_ORGANIZATION = 1;
    private static final int REQUEST_CODE_DEPARTMENT = 2;
    private static final int REQUEST_CODE_PROFESSION = 3;

    @BindView(R.id.ib_to_select_organization)
    ImageButton ibToSelectOrganization;
    @BindView(R.id.ib_to_select_department)
    ImageButton ibToSelectDepartment;
    @BindView(R.id.ib_to_select_profession)
    ImageButton ibToSelectProfession;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.et_organization_result)
    TextView etOrganizationResult;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_department_result)
    TextView etDepartmentResult;
    @BindView(R.id.et_profession_result)
    TextView etProfessionResult;

    /**
     * Accumulates a display name and an id for each choice, plus the typed name. It is the object
     * handed to step 2.
     */
    private UserIdentityInfoBean identityInfo = new UserIdentityInfoBean();

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    protected void initData() {
        new TitleBar.TitleBarBuilder(context).setTitle("身份认证").build();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The prefill runs before the watcher is added, so the prefill's setText does not trigger
        // it. loadDoctorInfo therefore calls updateNextButton itself.
        loadDoctorInfo();
        et_name.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
    }

    private void loadDoctorInfo() {
        UserInfoBean userInfo = AppPreferences.getInstance().getUserInfo();
        // Each choice is prefilled only when both its name and its id are present. For example, a
        // stored department name with an empty id leaves that row blank.
        if (!TextUtils.isEmpty(userInfo.getDeptName()) && !TextUtils.isEmpty(userInfo.getDeptId())) {
            etDepartmentResult.setText(userInfo.getDeptName());
            identityInfo.setDepartment(userInfo.getDeptName());
            identityInfo.setDepartmentId(userInfo.getDeptId());
        }
        if (!TextUtils.isEmpty(userInfo.getDoctorInstitutionName()) && !TextUtils.isEmpty(userInfo.getDoctorInstitutionId())) {
            etOrganizationResult.setText(userInfo.getDoctorInstitutionName());
            identityInfo.setOfficeName(userInfo.getDoctorInstitutionName());
            identityInfo.setOfficeId(userInfo.getDoctorInstitutionId());
        }
        if (!TextUtils.isEmpty(userInfo.getDoctorName())) {
            // The name has no id; it is only copied into the EditText and identityInfo.
            et_name.setText(userInfo.getDoctorName());
            identityInfo.setUserName(userInfo.getDoctorName());
        }
        if (!TextUtils.isEmpty(userInfo.getDoctorProfessionalTitleName())
                && !TextUtils.isEmpty(userInfo.getDoctorProfessionalTitleId())) {
            etProfessionResult.setText(userInfo.getDoctorProfessionalTitleName());
            identityInfo.setProfession(userInfo.getDoctorProfessionalTitleName());
            identityInfo.setProfessionId(userInfo.getDoctorProfessionalTitleId());
        }
        updateNextButton();
    }

    private void updateNextButton() {
        // The button checks the three ids and the raw untrimmed text, while the next click checks
        // the names and the trimmed text. For example, a name of only spaces enables the button,
        // but the click then shows the name prompt.
        if (!TextUtils.isEmpty(identityInfo.getDepartmentId())
                && !TextUtils.isEmpty(identityInfo.getProfessionId())
                && !TextUtils.isEmpty(identityInfo.getOfficeId())
                && !TextUtils.isEmpty(et_name.getText().toString())) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_authentication_step_1;
    }

    @OnClick({R.id.ll_organization, R.id.ll_department, R.id.ll_profession, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_organization:
                // Passes the current id so the selector receives whatever is already chosen. The
                // result comes back under REQUEST_CODE_ORGANIZATION.
                AuthenticationSelectorActivity.start((Activity) context, REQUEST_CODE_ORGANIZATION,
                        1, identityInfo.getOfficeId());
                break;
            case R.id.ll_department:
                AuthenticationSelectorActivity.start((Activity) context, REQUEST_CODE_DEPARTMENT,
                        2, identityInfo.getDepartmentId());
                break;
            case R.id.ll_profession:
                AuthenticationSelectorActivity.start((Activity) context, REQUEST_CODE_PROFESSION,
                        3, identityInfo.getProfessionId());
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(identityInfo.getOfficeName())) {
                    ToastUtils.showShortNow("请选择机构");
                    return;
                }
                if (TextUtils.isEmpty(identityInfo.getDepartment())) {
                    ToastUtils.showShortNow("请选择科室");
                    return;
                }
                // The trimmed text is stored before it is checked, so step 2 receives the trimmed
                // name.
                identityInfo.setUserName(et_name.getText().toString().trim());
                if (TextUtils.isEmpty(identityInfo.getUserName())) {
                    ToastUtils.showShortNow("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(identityInfo.getProfession())) {
                    ToastUtils.showShortNow("请选择技术职称");
                    return;
                }
                // Every check has passed at this point, and identityInfo goes to step 2.
                IdentityAuthenticationStep2Activity.start(this, identityInfo);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections, a missing Intent or a missing "data" extra all leave the current
        // choices unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // The selector returns one SelectorBean. Its final content becomes the shown name and its
        // final id becomes the stored id for whichever field the request code names.
        SimpleSelectorAdapter.SelectorBean selectorBean = (SimpleSelectorAdapter.SelectorBean) data.getSerializableExtra("data");
        if (selectorBean == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_DEPARTMENT) {
            etDepartmentResult.setText(selectorBean.getFinalContent());
            identityInfo.setDepartment(selectorBean.getFinalContent());
            identityInfo.setDepartmentId(selectorBean.getFinalId());
        } else if (requestCode == REQUEST_CODE_ORGANIZATION) {
            etOrganizationResult.setText(selectorBean.getFinalContent());
            identityInfo.setOfficeName(selectorBean.getFinalContent());
            identityInfo.setOfficeId(selectorBean.getFinalId());
        } else if (requestCode == REQUEST_CODE_PROFESSION) {
            etProfessionResult.setText(selectorBean.getFinalContent());
            identityInfo.setProfession(selectorBean.getFinalContent());
            identityInfo.setProfessionId(selectorBean.getFinalId());
        }
        // The button is re-evaluated because a selection may have filled the last missing id.
        updateNextButton();
    }
}
