/*
 * Shows the signed-in doctor's profile and QR code, lets the doctor enlarge the code or share a
 * profile link to WeChat, and keeps a list of patients who reached the doctor through scanning.
 * Work starts when loadData asks the presenter for the doctor, and showDoctor then fills the views
 * and stores the bean that both click actions need. In parallel, init registers the activity on
 * RxBus so that events with code 10004 reach rxBusEvent. rxBusEvent updates the shared patients
 * list and posts to handler, which rebuilds or refreshes the adapter. onDestroy undoes the RxBus
 * registration.
 */
package com.normeno.app.note.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMMessage;
import com.normeno.app.note.MyApplication;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.contract.home.DoctorContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.home.DoctorPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.patient.DoctorRecommendDrugActivity;
import com.normeno.app.note.ui.adapter.patient.PatientScanListAdapter;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.app.note.utils.ShareHelper;
import com.normeno.app.note.widget.dialog.DoctorCodeDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的二维码
 */
public class DoctorCodeActivity extends BaseMVPCompatActivity<DoctorPresenter> implements DoctorContract.View {

    @BindView(R.id.svl_doctor_code)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.iv_doctor_head_photo)
    ImageView mDoctorHeadPhoto;
    @BindView(R.id.tv_doctor_name)
    TextView mDoctorName;
    @BindView(R.id.tv_doctor_title)
    TextView mDoctorTitle;
    @BindView(R.id.tv_institution)
    TextView mInstitution;
    @BindView(R.id.tv_good_at)
    TextView mGoodsAt;
    @BindView(R.id.iv_doctor_code)
    ImageView mDoctorCode;
    @BindView(R.id.rv_scan_patient_list)
    RecyclerView mScanPatientList;

    /**
     * Stays null until showDoctor receives a non-null bean. Both click actions return early while
     * it is null.
     */
    private DoctorBean doctor;


    private PatientScanListAdapter patientAdapter;
    /**
     * Holds the newest patient first, with one entry per patientId. The same list instance is
     * given to the adapter, so changes made here are what it displays.
     */
    private List<PatientInfoBean> patients = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_code;
    }

    @Override
    public
    @NonNull
    BasePresenter createPresenter() {
        return DoctorPresenter.create();
    }

    /**
     * The loading state stays on screen until the presenter calls showDoctor or onEmptyHook.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle("邀请患者").build();
        ZhugeSDK.getInstance().startTrack("page_MyQRCode");
        // 确立事件接收的绑定
        RxBus.getInstance().register(this);
        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        mStatusViewLayout.showLoading();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init, so the bus stops delivering events to this
        // activity once it is destroyed.
        super.onDestroy();
        ZhugeSDK.getInstance().endTrack("page_MyQRCode", new JSONObject());
        // 解除事件接收的绑定
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void loadData() {
        // The retry listener also calls this, but it does not show the loading state again before
        // the new request.
        requestDoctorInfo();
    }

    /**
     * Taps made before the profile arrives do nothing, because doctor is still null.
     */
    @OnClick({R.id.iv_doctor_code, R.id.tv_share_to_weichat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_doctor_code:
                if(doctor == null){
                    return;
                }
                DoctorCodeDialog.show(mContext, doctor.getDoctorQrCode());
                break;
            case R.id.tv_share_to_weichat:
                if(doctor == null){
                    return;
                }
                shareDoctor();
                break;
        }

    }

    /**
     * 请求个人信息
     */
    private void requestDoctorInfo() {
        // No parameters are added here. The presenter delivers its result through showDoctor.
        Map<String, Object> params = RequestHelper.newBuilder().build();
        presenter.loadDoctor(params);
    }

    @Override
    public void showDoctor(DoctorBean doctor) {
        // A null bean switches to the empty state and leaves any previously stored doctor
        // unchanged.
        if (doctor == null) {
            mStatusViewLayout.showEmpty();
            return;
        }
        mStatusViewLayout.showContent();
        this.doctor = doctor;
        ImageLoader.loadImage(this, doctor.getDoctorHeadPhoto(), mDoctorHeadPhoto, R.drawable.icon_doctor_default);
        // When the value is empty, the label keeps whatever text the layout already had. The title
        // behaves the same way.
        if (!TextUtils.isEmpty(doctor.getDoctorName())) {
            mDoctorName.setText(doctor.getDoctorName());
        }
        if (!TextUtils.isEmpty(doctor.getDoctorProfessionalTitleName())) {
            mDoctorTitle.setText(doctor.getDoctorProfessionalTitleName());
        }
        // Institution "A" with department "B" shows "A·B". Institution "A" with no department
        // shows "A". In every other case the department alone is shown, which may be empty.
        if (!TextUtils.isEmpty(doctor.getDoctorInstitutionName()) && !TextUtils.isEmpty(doctor.getDeptName())) {
            mInstitution.setText(doctor.getDoctorInstitutionName() + "·" + doctor.getDeptName());
        } else if (!TextUtils.isEmpty(doctor.getDoctorInstitutionName())) {
            mInstitution.setText(doctor.getDoctorInstitutionName());
        } else {
            mInstitution.setText(doctor.getDeptName());
        }
        // The prefix is always written, even when there is no value after it.
        if (!TextUtils.isEmpty(doctor.getDoctorGoodAt())) {
            mGoodsAt.setText("擅长:" + doctor.getDoctorGoodAt());
        } else {
            mGoodsAt.setText("擅长:");
        }
        if (!TextUtils.isEmpty(doctor.getDoctorQrCode())) {
            // The QR code arrives as Base64 text. It is decoded to image bytes here and then to a
            // Bitmap for the view.
            byte[] imageByte = Base64.decode(doctor.getDoctorQrCode(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            mDoctorCode.setImageBitmap(bitmap);
        }
    }

    @Subscribe(code = 10004)
    public void rxBusEvent(EMMessage message) {
        if (message != null) {
            // Avatar, nickname and patientId come from the message's extension map. String.valueOf
            // turns a numeric id, or a missing one, into text.
            Map<String, Object> map = message.ext();
            String avatar = (String) map.get("avatar");
            String nickname = (String) map.get("nickname");
            String patientId = String.valueOf(map.get("patientId"));

            PatientInfoBean patientInfoBean = new PatientInfoBean();
            patientInfoBean.setId(patientId);
            patientInfoBean.setNickName(nickname);
            patientInfoBean.setHeadPortrait(avatar);

            // Removing any entry that has the same id means a repeat scan moves that patient to
            // the top instead of adding a second row. iterator.remove avoids a
            // ConcurrentModificationException during the loop.
            if (patients != null && patients.size() > 0) {
                Iterator<PatientInfoBean> iterator = patients.iterator();
                while (iterator.hasNext()) {
                    PatientInfoBean tempBean = iterator.next();
                    if (patientId.equals(tempBean.getId())) {
                        iterator.remove();
                    }
                }

            }
            patients.add(0, patientInfoBean);

            // The refresh goes through handler, so it runs on the looper of the thread that
            // created this activity.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Built without an explicit Looper, so it is tied to the thread that constructs the activity.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            patients.size();
            refreshPatientList();
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    //刷新扫码列表
    private void refreshPatientList() {
        // The adapter is created lazily, on the first scan event. Later events reuse it and hand
        // it the same list again before notifying.
        if (patientAdapter == null) {
            patientAdapter = new PatientScanListAdapter(R.layout.item_patient_scan_list, patients);
            patientAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    PatientInfoBean data = (PatientInfoBean) adapter.getItem(position);
                    // Skips the click when the adapter has no item at that position.
                    if (null == data) {
                        return;
                    }
                    switch (id) {
                        case R.id.rtv_recommend:
                            //我想推荐处方
                            PatientDetailBean patientDetailBean = new PatientDetailBean();
                            patientDetailBean.setPatientId(data.getId());
                            patientDetailBean.setPatientNickName(data.getNickName());
                            patientDetailBean.setPatientHeadPhoto(data.getHeadPortrait());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("patientInfo", patientDetailBean);
                            startActivity(DoctorRecommendDrugActivity.class, bundle);
                            break;
                    }
                }
            });
            mScanPatientList.setAdapter(patientAdapter);
        } else {
            patientAdapter.setNewData(patients);
        }
        patientAdapter.notifyDataSetChanged();
    }


    /**
     * A retry reruns the same doctor request through loadData.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //重试
            loadData();
        }
    }

    private void shareDoctor() {

        // For a doctor whose id is 42, the path ends with "doctorInfo?doctorId=42".
        String path = "/pages/note/doctor/doctorInfo/doctorInfo?doctorId="+doctor.getId();
        String title = doctor.getDoctorName();
        String description = "给你分享" + doctor.getDoctorInstitutionName() + "医院的" + doctor.getDoctorName() + "医生，方便在线咨询";
        String thumImg = doctor.getDoctorHeadPhoto();
        // The flag passed is the negation of MyApplication.isProduction(). Every callback is
        // empty, so the outcome of the share is not acted on.
        ShareHelper.Companion.share(DoctorCodeActivity.this, ShareHelper.SocialMedia.PLATFORM_WECHAT,
                thumImg ,description,title,path, !MyApplication.isProduction(), new ShareHelper.ShareCallback() {
                    @Override
                    public void onStart(@Nullable String platform) {

                    }

                    @Override
                    public void onError(@Nullable String platform, @Nullable String stcode) {

                    }

                    @Override
                    public void onResult(@Nullable String platform) {

                    }

                    @Override
                    public void onCancel(@Nullable String platform) {

                    }
                });


    }

    @Override
    public void onEmptyHook() {
        super.onEmptyHook();
        // The null check covers a call that arrives after the view fields have been cleared.
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }
}
