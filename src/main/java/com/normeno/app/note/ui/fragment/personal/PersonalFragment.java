/*
 * Shows the signed-in doctor's profile page (header details, label tags, identity review status
 * and fan, patient and point counts) and routes taps on its rows to other screens. Each time the
 * page becomes visible, loadData asks the presenter for the doctor's info and three counts, and
 * the presenter answers through the View callbacks, which fill the views. showDoctorInfo also
 * copies the doctor's fields into the user info kept by AppPreferences, and updateIdentityStatus
 * reads that stored review status to set the identity label. The label text is shared state:
 * onClick compares against the same constants to decide whether the authentication flow may start,
 * so the constants and updateIdentityStatus must stay in step.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.normeno.app.note.R;
import com.normeno.app.note.api.WebUrls;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.bean.personal.MyFansCountBean;
import com.normeno.app.note.personal.contract.FansCountContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.personal.DoctorStatisticsPresenter;
import com.normeno.app.note.ui.activity.SettingConsultingFeeActivity;
import com.normeno.app.note.ui.activity.drugs.AllDrugsActivity;
import com.normeno.app.note.ui.activity.drugs.UserDrugsHistoryActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.activity.patient.PatientListActivity;
import com.normeno.app.note.ui.activity.personal.CommonUsedWordsActivity;
import com.normeno.app.note.ui.activity.personal.IdentityAuthenticationStep1Activity;
import com.normeno.app.note.ui.activity.personal.MyFansListActivity;
import com.normeno.app.note.ui.activity.personal.PersonalInfoActivity;
import com.normeno.app.note.ui.activity.personal.WebViewActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.app.note.widget.flowLayout.FlowLayout;
import com.normeno.app.note.widget.flowLayout.TagAdapter;
import com.normeno.app.note.widget.flowLayout.TagFlowLayout;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.common.ActivityStack;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.Map;

/**
 * Gets its presenter through BaseMVPCompatFragment and implements FansCountContract.View, so the
 * presenter can push results back into the views below.
 */
public class PersonalFragment extends BaseMVPCompatFragment<DoctorStatisticsPresenter>
        implements FansCountContract.View {


    /**
     * Views are injected by PersonalFragment_ViewBinding when the layout is bound and set back to
     * null on unbind, so they may only be touched between those two points.
     */
    @BindView(R.id.iv_user_icon)
    ImageView mDoctorHeadPhoto;
    @BindView(R.id.tv_personal_docotor_name)
    TextView mDoctorName;
    @BindView(R.id.tv_personal_docotor_title)
    TextView mDoctorTitle;
    @BindView(R.id.tv_personal_docotor_institution)
    TextView mInstitution;
    @BindView(R.id.tfl_user_tags)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.layout_status_view)
    StatusViewLayout layoutStatusView;
    @BindView(R.id.tv_identity_status)
    TextView tvIndentityStatus;
    @BindView(R.id.tv_arrow)
    TextView tvArrow;
    @BindView(R.id.tv_integral_count)
    TextView tvIntegralCount;
    @BindView(R.id.tv_patient_count)
    TextView tvPatientCount;

    /**
     * updateIdentityStatus writes these labels and onClick compares against them; because both use
     * the same constants, the visible text doubles as the review state.
     */
    private final String reviewingLabel = "审核中";
    private final String verifiedLabel = "已认证";
    private final String unverifiedLabel = "未认证";

    /**
     * Phone number from the last doctor info response, handed to SettingActivity as the my_phone
     * extra; it stays empty until showDoctorInfo has run.
     */
    private String doctorPhone = "";


    /**
     * Factory that attaches an empty argument bundle; nothing is read back from the arguments in
     * this class.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes the status bar transparent with light font, and fitsSystemWindows(false) keeps the
     * content from being pushed below it.
     */
    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * Returns false to turn off the base class's lazy loading; loading is driven from
     * onFragmentVisible instead.
     */
    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return DoctorStatisticsPresenter.create();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The status layout's retry button reruns the whole load, the same path taken when the
        // page becomes visible again.
        layoutStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * One handler serves every clickable row wired in PersonalFragment_ViewBinding, and each view
     * id maps to one screen or action; an id added here also needs a listener there.
     */
    @OnClick({R.id.tv_arrow, R.id.rl_setting_consulting_fee, R.id.rl_setting_identity, R.id.ll_personal_integral_count
            , R.id.ll_personal_my_fans, R.id.ll_personal_my_patients, R.id.tv_logout, R.id.rl_personal_setting,
            R.id.rl_personal_recommend, R.id.rl_personal_drugs, R.id.rl_common_used_words})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.tv_arrow:
                startActivity(PersonalInfoActivity.class);
                break;
            case R.id.rl_setting_identity:
                // Only the unverifiedLabel state opens the authentication flow, and a tap while
                // reviewing or verified does nothing. Any other text, such as the layout's own
                // before doctor info has loaded, reaches break with no effect.
                if (reviewingLabel.equals(tvIndentityStatus.getText().toString())) {
                    return;
                } else if (verifiedLabel.equals(tvIndentityStatus.getText().toString())) {
                    return;
                } else if (unverifiedLabel.equals(tvIndentityStatus.getText().toString())) {
                    startActivity(IdentityAuthenticationStep1Activity.class);
                    return;
                }
                break;
            case R.id.rl_personal_setting:
                // Uses an explicit Intent rather than startActivity(Class) because SettingActivity reads
                // the phone from the my_phone extra.
                Intent intent = new Intent(getContext(), SettingActivity.class);
                intent.putExtra("my_phone", doctorPhone);
                startActivity(intent);
                break;
            case R.id.ll_personal_integral_count:
                // The current time in milliseconds is appended as the t query parameter, so each
                // opened URL differs from the previous one, e.g. the base URL followed by ?t= and
                // the millisecond count.
                WebViewActivity.start(mActivity, WebUrls.scoreHomeUrl + "?t=" + System.currentTimeMillis(), false, "");
                break;
            case R.id.rl_setting_consulting_fee:
                startActivity(SettingConsultingFeeActivity.class);
                break;
            case R.id.rl_personal_drugs:
                startActivity(AllDrugsActivity.class);
                break;
            case R.id.rl_personal_recommend:
                startActivity(UserDrugsHistoryActivity.class);
                break;
            case R.id.rl_common_used_words:
                startActivity(CommonUsedWordsActivity.class);
                break;
            case R.id.ll_personal_my_patients:
                startActivity(PatientListActivity.class);
                break;
            case R.id.ll_personal_my_fans:
                startActivity(MyFansListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads everything whenever the base fragment reports the page visible, so each return to
     * this tab refreshes all counts and the profile.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        loadData();
    }

    /**
     * Fires four independent presenter requests; their results arrive separately through
     * showDoctorInfo, showFansCount and the other View callbacks.
     */
    public void loadData() {
        loadDoctorInfo();
        presenter.loadNewFansCount();
        presenter.loadFansCount();
        presenter.loadPendingCount();
    }

    private void loadDoctorInfo() {
        // Doctor info is requested with the builder's default parameter map, with no extra keys
        // added here.
        Map<String, Object> param = RequestHelper.newBuilder().buildMap();
        presenter.loadDoctorInfo(param);
    }

    @Override
    public void showFollowCount(Integer count) {
        // count + "" turns the Integer into text; in Java a null count becomes the text null.
        tvPatientCount.setText(count + "");
    }

    @Override
    public void showFansCount(MyFansCountBean countBean) {
        // A null result leaves the page unchanged, including whatever the status layout shows;
        // only a real count switches the status layout to its content view.
        if (countBean == null)
            return;
        layoutStatusView.showContent();
        tvFansCount.setText(String.valueOf(countBean.getCount()));


    }

    @Override
    public void showRecommendCount(Integer count) {
        tvIntegralCount.setText(count + "");
    }

    @Override
    public void showDoctorInfo(DoctorBean doctorBean) {
        fillDoctorInfo(doctorBean);
    }

    private void fillDoctorInfo(DoctorBean doctorBean) {
        ImageLoader.loadImage(getActivity(), doctorBean.getDoctorHeadPhoto(), mDoctorHeadPhoto, R.drawable.icon_doctor_default);

        // Each text field is cleared when its value is empty, so a reload never leaves text from
        // an earlier response on screen.
        if (!TextUtils.isEmpty(doctorBean.getDoctorName())) {
            mDoctorName.setText(doctorBean.getDoctorName());
        } else {
            mDoctorName.setText("");
        }
        // Title and department are joined with a middle dot, e.g. A and B show as A·B; if either
        // is empty the whole line is blanked rather than shown half filled.
        if (!TextUtils.isEmpty(doctorBean.getDoctorProfessionalTitleName()) &&
                !TextUtils.isEmpty(doctorBean.getDeptName())) {
            mDoctorTitle.setText(doctorBean.getDoctorProfessionalTitleName() + "·" + doctorBean.getDeptName());
        } else {
            mDoctorTitle.setText("");
        }
        if (!TextUtils.isEmpty(doctorBean.getDoctorInstitutionName())) {
            mInstitution.setText(doctorBean.getDoctorInstitutionName());
        } else {
            mInstitution.setText("");
        }
        doctorPhone = doctorBean.getDoctorPhone();
        // Labels arrive as one comma-separated string, e.g. "a,b,c" gives three tags, and the flow
        // layout is limited to one line. With an empty string an empty adapter is set, so tags
        // from an earlier load are cleared.
        String lables = doctorBean.getDoctorLabel();
        String[] labelsArray = TextUtils.isEmpty(lables) ? new String[0] : lables.split(",");
        mTagFlowLayout.setMaxLine(1);
        final String[] finalLabelsArray = labelsArray;
        mTagFlowLayout.setAdapter(new TagAdapter<String>(finalLabelsArray) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each tag inflates item_personal_label with attachToRoot false, so the flow
                // layout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_personal_label, mTagFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
        // The stored user info is overwritten field by field from the response and saved back, so
        // screens that read AppPreferences later see this profile.
        UserInfoBean userInfoBean = AppPreferences.getInstance().getUserInfo();

        userInfoBean.setDoctorName(doctorBean.getDoctorName());
        userInfoBean.setDoctorHeadPhoto(doctorBean.getDoctorHeadPhoto());
        userInfoBean.setDoctorInstitutionName(doctorBean.getDoctorInstitutionName());
        userInfoBean.setDoctorInstitutionId(doctorBean.getDoctorInstitutionId());
        userInfoBean.setDeptName(doctorBean.getDeptName());
        userInfoBean.setDeptId(doctorBean.getDeptId());
        userInfoBean.setDoctorProfessionalTitleName(doctorBean.getDoctorProfessionalTitleName());
        userInfoBean.setDoctorProfessionalTitleId(doctorBean.getDoctorProfessionalTitleId());
        userInfoBean.setDoctorExamineStatus(doctorBean.getDoctorExamineStatus());

        userInfoBean.setDoctorHeadPhoto(doctorBean.getDoctorHeadPhoto());
        userInfoBean.setDoctorExamineStatus(doctorBean.getDoctorExamineStatus());
        userInfoBean.setDoctorSittingNotes(doctorBean.getDoctorSittingNotes());
        userInfoBean.setDoctorGoodAt(doctorBean.getDoctorGoodAt());
        userInfoBean.setDoctorIntroduction(doctorBean.getDoctorIntroduction());
        userInfoBean.setDoctorSetPassword(doctorBean.isDoctorSetPassword());

        AppPreferences.getInstance().setUserInfo(userInfoBean);
        updateIdentityStatus();
    }

    /**
     * Maps the stored review status to a label: WAITING gives reviewingLabel, ADOPT gives
     * verifiedLabel, and REJECT or any other value, null included, gives unverifiedLabel. If no
     * user info is stored, the label keeps its previous text.
     */
    private void updateIdentityStatus() {
        UserInfoBean bean = AppPreferences.getInstance().getUserInfo();
        if (bean != null) {
            if ("WAITING".equals(bean.getDoctorExamineStatus())) {
                tvIndentityStatus.setText(reviewingLabel);
                tvIndentityStatus.setTextColor(Color.parseColor("#F34E5F"));
            } else if ("ADOPT".equals(bean.getDoctorExamineStatus())) {
                tvIndentityStatus.setText(verifiedLabel);
                tvIndentityStatus.setTextColor(Color.parseColor("#5670F0"));
            } else if ("REJECT".equals(bean.getDoctorExamineStatus())) {
                tvIndentityStatus.setText(unverifiedLabel);
                tvIndentityStatus.setTextColor(Color.parseColor("#F34E5F"));
            } else {
                tvIndentityStatus.setText(unverifiedLabel);
                tvIndentityStatus.setTextColor(Color.parseColor("#F34E5F"));
            }
        }
    }

    /**
     * When onRetry is invoked, the page switches to the error view; that view's retry button calls
     * loadData again (see initView).
     */
    @Override
    public void onRetry() {
        layoutStatusView.showError();
    }

    protected void showLogoutDialog() {
        final NormalDialog dialog = new NormalDialog(mActivity);
        dialog.isTitleShow(false)
                .content("确认退出吗？")
                .cornerRadius(5)
                .btnText(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
                .btnTextColor(new int[]{android.graphics.Color.WHITE,
                        ResourceHelper.getColor(mActivity, R.color.color_007AFF)});
        dialog.show();

        // Click handlers are attached after show; the first handler only dismisses the dialog.
        dialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Order matters: the activities tracked by ActivityStack are finished
                        // first and LoginActivity is started afterwards, so the new login screen
                        // is not among those finished.
                        AppPreferences.getInstance().logout();
                        ActivityStack.getInstance().finishAllActivities();
                        startActivity(LoginActivity.class);
                        dialog.dismiss();
                    }
                }});
    }

}
