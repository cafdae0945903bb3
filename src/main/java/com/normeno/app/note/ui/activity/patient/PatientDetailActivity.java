/*
 * Shows one patient's header (portrait, WeChat name, remark), a three-tab history area and a chat
 * bar. initPresenter reads the patient id from the launching Intent, and initData asks the
 * presenter for both the detail and the medical records. The presenter answers through
 * showPatientDetail, showMedicalRecords or hideRefresh, which switch the StatusViewLayout between
 * content, empty and error and show or hide the chat bar. The first tab shows the record list on
 * this page, while the other two swap a fragment into a separate container. The activity is
 * registered with RxBus from initView to onDestroy so bus events can reload the records, and
 * remark edits come back through onActivityResult.
 */
package com.normeno.app.note.ui.activity.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientDetailMedicalRecordBean;
import com.normeno.app.note.contract.patient.PatientDetailContract;
import com.normeno.app.note.patient.PatientDetailPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.adapter.patient.PatientDetailMedicalRecordListAdapter;
import com.normeno.app.note.ui.fragment.patient.RecommendDrugHistoryFrgment;
import com.normeno.app.note.ui.fragment.patient.TakeDrugHistoryFragment;
import com.normeno.app.note.ui.fragment.personal.ChatSettingActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.ItemSelectCallback;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.util.DensityUtils;
import com.normeno.lib.widgets.roundview.RoundTextView;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;

/**
 * @desription 患者详情
 */
public class PatientDetailActivity extends BaseMVPCompatActivity<PatientDetailPresenter> implements PatientDetailContract.PatientDetailView, ItemSelectCallback<PatientDetailMedicalRecordBean.Prescription> {
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.iv_patient_detail_portrait)
    ImageView mPatientPortrait;
    @BindView(R.id.tv_patient_detail_name)
    TextView mPatientName;
    @BindView(R.id.tv_patient_detail_remark)
    TextView mPatientRemark;
    @BindView(R.id.mStatusViewLayout)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_chat)
    RoundTextView mChat;
    @BindView(R.id.ll_chat)
    LinearLayout mllChat;
    /**
     * Holds the take-drug or recommend fragment. It is visible only while one of those tabs is
     * selected, and mStatusViewLayout is hidden at that time.
     */
    @BindView(R.id.fl_patient_detail_history)
    FrameLayout mHistoryContainer;
    /**
     * Read from the "patient_id" extra and passed unchanged to every presenter load and to both
     * history fragments.
     */
    private String patientId;
    private PatientDetailMedicalRecordListAdapter medicalRecordAdapter;
    /**
     * Stays null until showPatientDetail runs. The chat click checks for this, and
     * onActivityResult updates its nickname.
     */
    private PatientDetailBean patientDetail;
    /**
     * Kept in a field so that a second tap on the title bar's more icon dismisses the open popup
     * instead of stacking another one.
     */
    PopupWindow popupWindow;
    private static final int REQUEST_CODE_SETTING = 1000;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return PatientDetailPresenter.newInstance();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The extra key here is "patient_id", while the setting screen is launched with the key
        // "patientId".
        patientId = getIntent().getStringExtra("patient_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.patient_detail_title))
                .setRightIcon(R.drawable.icon_patient_detail_more)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePopupWindow();
                    }
                }).build();
        // A retry from the error view reloads both the header and the records, the same pair
        // initData requests.
        mStatusViewLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadPatientDetail(patientId);
                presenter.loadMedicalRecords(patientId);
            }
        });
        // Enables the @Subscribe methods below. It is balanced by unregister in onDestroy.
        RxBus.getInstance().register(this);
        // Passing null selects the records tab at start, so the record list is visible and the
        // fragment container is gone.
        showHistory(findViewById(R.id.tv_patient_detail_tab_records), null);
    }

    @Override
    protected void initData() {
        presenter.loadPatientDetail(patientId);
        presenter.loadMedicalRecords(patientId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_detail;
    }


    /**
     * The view binding wires all five ids to this method through debouncing listeners.
     */
    @OnClick({R.id.cl_patient_info, R.id.tv_chat, R.id.tv_patient_detail_tab_records,
            R.id.tv_patient_detail_tab_take_drug, R.id.tv_patient_detail_tab_recommend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_patient_detail_tab_records:
                showHistory(v, null);
                break;
            case R.id.tv_patient_detail_tab_take_drug:
                // Each tap builds a new fragment instance, and replace drops the previous one, so
                // returning to a tab loads it again.
                showHistory(v, TakeDrugHistoryFragment.newInstance(patientId));
                break;
            case R.id.tv_patient_detail_tab_recommend:
                showHistory(v, RecommendDrugHistoryFrgment.newInstance(patientId));
                break;
            case R.id.cl_patient_info:
                Bundle bundle = new Bundle();
                bundle.putString("patientId", patientId);
                // Opens the remark editor for a result. On RESULT_OK the new remark comes back in
                // the "nickname" extra.
                startActivityForResult(PatientDetailSettingActivity.class,bundle, REQUEST_CODE_SETTING);
                break;
            case R.id.tv_chat:
                // Before the detail load succeeds, or when the patient has no IM id, a toast is
                // shown instead of opening chat.
                if (patientDetail == null || TextUtils.isEmpty(patientDetail.getImUserId())) {
                    showToast("缺少聊天id");
                    return;
                }
                // The signed-in doctor's name and photo come from stored user info. They are
                // passed with the patient's IM id, user id, remark nickname and photo.
                UserInfoBean bean = AppPreferences.getInstance().getUserInfo();
                ChatActivity.start(context, patientDetail.getImUserId(),
                        patientDetail.getUserId(), patientDetail.getNickname(),
                        patientDetail.getPatientPhoto(),
                        bean.getDoctorName(), bean.getDoctorHeadPhoto(), "",
                        patientDetail.getUserId(),"patient");
                break;
            default:
                break;
        }
    }

    /**
     * 问诊记录、取药记录、推荐记录切换：问诊记录在本页列表，取药和推荐记录由各自的 Fragment 显示
     */
    private void showHistory(View tab, Fragment history) {
        // The tabs are siblings in one parent. Only the tapped tab gets the selected state; for
        // example, tapping take-drug deselects records and recommend.
        ViewGroup tabs = (ViewGroup) tab.getParent();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == tab);
        }
        // The record list and the fragment container are mutually exclusive: null shows the list,
        // and a fragment shows the container.
        mStatusViewLayout.setVisibility(history == null ? View.VISIBLE : View.GONE);
        mHistoryContainer.setVisibility(history == null ? View.GONE : View.VISIBLE);
        if (history != null) {
            // commit only schedules the swap, so the fragment appears after this method returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_patient_detail_history, history).commit();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showPatientDetail(PatientDetailBean patientDetail) {

        DrugManager.getInstance().setToken(patientDetail.getUserId());
        // Cached for the chat button and for remark updates coming back from the setting screen.
        this.patientDetail = patientDetail;
        ImageLoader.loadImage(context, patientDetail.getPatientPhoto(),
                mPatientPortrait, R.drawable.icon_head_default);
        // Empty values clear the text so nothing stale stays on screen. A nickname "Li" renders as
        // "备注  Li" on the remark line.
        if (!TextUtils.isEmpty(patientDetail.getWxNickname())) {
            mPatientName.setText(patientDetail.getWxNickname());
        } else {
            mPatientName.setText("");
        }
        if (!TextUtils.isEmpty(patientDetail.getNickname())) {
            mPatientRemark.setText("备注  " + patientDetail.getNickname());
        } else {
            mPatientRemark.setText("");
        }
    }

    @Override
    public void showMedicalRecords(List<PatientDetailMedicalRecordBean> beans) {
        // A null or empty list shows the empty state and hides the chat bar, so chat is offered
        // only to patients with at least one record.
        if (beans != null && beans.size() > 0) {
            mStatusViewLayout.showContent();
            mllChat.setVisibility(View.VISIBLE);
            // The adapter, layout manager and listeners are created once, on the first non-empty
            // result; later loads only swap the data.
            if (medicalRecordAdapter == null) {
                // Receives this activity, which also implements ItemSelectCallback for
                // prescriptions; those selections are handled in onItemSelected.
                medicalRecordAdapter = new PatientDetailMedicalRecordListAdapter(this);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerView.setAdapter(medicalRecordAdapter);
                medicalRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });

                medicalRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        PatientDetailMedicalRecordBean bean = (PatientDetailMedicalRecordBean) adapter.getItem(position);
                        // getItem gives null for a position outside the current data, so a stale
                        // click is ignored.
                        if (bean == null) return;
                        switch (view.getId()) {
                            case R.id.tv_modify_medical_record:
                                // The edit button opens the record editor with the record's
                                // ykqOrderNumber and the record's user id.
                                MedicalRecordActivity.start(context, bean.getUserPatientMedicalRecordsVo().ykqOrderNumber, bean.getUserId());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            // setNewData replaces the whole list, and the notify call redraws every row.
            medicalRecordAdapter.setNewData(beans);
            medicalRecordAdapter.notifyDataSetChanged();
        } else {
            mStatusViewLayout.showEmpty("暂无问诊记录");
            mllChat.setVisibility(View.GONE);
        }

    }

    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void hideRefresh() {
        // The presenter calls this on load failure. It shows the error view, whose retry reloads
        // both requests, and hides chat.
        mStatusViewLayout.showError();
        mllChat.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(PatientDetailMedicalRecordBean.Prescription data) {
        // Opens the prescription detail screen for the selected prescription's id.
        RxDetailActivity.start(context, data.getPrescriptionId());
    }

    private void showMorePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Reuses the home screen's popup layout. Its first row is relabelled as chat settings and
        // its status icon is hidden.
        View popView = getLayoutInflater().inflate(R.layout.home_more_popwindow_layout, null);
        // The popup root must hold focus so that the key listener below receives BACK.
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        TextView mNickName = (TextView) popView.findViewById(R.id.tv_pop_stop_work);
        ImageView status = (ImageView) popView.findViewById(R.id.iv_home_user_status);
        mNickName.setText("聊天设置");
        status.setVisibility(View.GONE);
        // 打开聊天设置
        popView.findViewById(R.id.rl_home_change_status_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Bundle bundle = new Bundle();
                        // The patient id is passed under the key "userId".
                        bundle.putString("userId", patientId);
                        startActivity(ChatSettingActivity.class, bundle);
                    }
                });

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismiss path restores full window opacity, undoing the 0.5 dim applied before
        // showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // BACK is consumed so it closes the popup rather than finishing the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // Dims the screen, then anchors the popup at the top-right of rlContent, 75dp down from
        // the top.
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(rlContent, Gravity.TOP | Gravity.RIGHT, 0,
                DensityUtils.dp2px(75f));
    }

    /**
     * Sets the whole window's alpha through its LayoutParams. It is 0.5 while the popup is open
     * and 1.0 after.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
        wl.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(wl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-empty nickname changes anything. Updating the cached detail
        // too means a later chat launch uses the new nickname.
        if (resultCode == RESULT_OK) {
            String nickName = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nickName)) {
                mPatientRemark.setText("备注  " + nickName);
                if (patientDetail != null) {
                    patientDetail.setNickname(nickName);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    /**
     * Each of the four bus codes below reloads only the record list; the header is not refetched.
     * The Bundle argument is not read.
     */
    @Subscribe(code = 10011)
    public void freshMedicalRecordList(Bundle bundle) {
        presenter.loadMedicalRecords(patientId);
    }

    @Subscribe(code = 10018)
    public void freshMedicalRecordList() {
        presenter.loadMedicalRecords(patientId);
    }

    @Subscribe(code = 10019)
    public void freshMedicalRecord() {
        presenter.loadMedicalRecords(patientId);
    }

    @Subscribe(code = 10020)
    public void freshMedicalRecordInvalidRx() {
        presenter.loadMedicalRecords(patientId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts in onResume and ends in onStop, so each visible period is one
        // tracked span.
        ZhugeSDK.getInstance().startTrack("page_PatientDetail");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZhugeSDK.getInstance().endTrack("page_PatientDetail", null);
    }
}
