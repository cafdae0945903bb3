/*
 * Shows one prescription's details: patient portrait and name, status, the prescribed person's
 * name, sex and age, the time, the total price and the drug list. The prescription id comes from
 * the launching intent and is passed to PrescriptionDetailPresenter.loadPrescriptionDetail. The
 * presenter answers through showPrescriptionDetail or onEmptyHook, and the status view moves from
 * progress to content or empty. Every text field is rewritten on each call, with a fixed label and
 * a blank or default value when the data is missing.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.PrescriptionDetailBean;
import com.normeno.app.note.contract.drug.PrescriptionDetailContract;
import com.normeno.app.note.presenter.drug.PrescriptionDetailPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.drugs.PrescriptionDetailAdapter;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.DateUtils;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class UseDrugsDetailActivity extends BaseMVPCompatActivity<PrescriptionDetailPresenter> implements PrescriptionDetailContract.View {

    @BindView(R.id.iv_use_drug_detail_patient_portrait)
    ImageView mPatientPortrait;
    @BindView(R.id.tv_use_drug_detail_patient_name)
    TextView mPatientName;
    @BindView(R.id.tv_use_drug_detail_status)
    TextView mStatus;
    @BindView(R.id.tv_use_drug_detail_use_rx_name)
    TextView mUseDrugName;
    @BindView(R.id.tv_use_drug_detail_use_rx_age)
    TextView mUseDrugAge;
    @BindView(R.id.tv_use_drug_detail_use_rx_sex)
    TextView mUseDrugSex;
    @BindView(R.id.tv_use_drug_detail_time)
    TextView mTime;
    @BindView(R.id.tv_use_drug_detail_price)
    TextView mPrice;
    @BindView(R.id.rv_use_drug_detail_drugs_list)
    RecyclerView mDrugList;
    /**
     * Switches between progress, content, empty and retry states for the whole page.
     */
    @BindView(R.id.sl_use_drug_detail)
    StatusViewLayout mStatusViewLayout;

    /**
     * 处方ID
     */
    private String prescriptionId;

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return PrescriptionDetailPresenter.create();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Null when the caller sends no prescriptionId; it is passed to the presenter unchanged.
        prescriptionId = getIntent().getStringExtra("prescriptionId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_drugs_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.use_drug_detail)).build();

        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        // The progress state stays until showPrescriptionDetail gets a bean or onEmptyHook runs.
        mStatusViewLayout.showLoading();
    }

    @Override
    protected void loadData() {
        presenter.loadPrescriptionDetail(prescriptionId);
    }

    @Override
    public void showPrescriptionDetail(PrescriptionDetailBean detailBean) {
        // A null bean leaves the page in its current status view state.
        if (detailBean == null) {
            return;
        }

        mStatusViewLayout.showContent();

        //状态 （已取药  未取药）
        if (!TextUtils.isEmpty(detailBean.prescriptionStatus)) {
            // Only TAKEN shows 已取药. INVALID, EXPIRED, NOT_TAKE and any unknown value all show 未取药,
            // while a null or empty status shows the bare label.
            switch (detailBean.prescriptionStatus) {
                case "INVALID":
                    //无效
                    mStatus.setText("状态: 未取药");
                    break;
                case "EXPIRED":
                    //过期
                    mStatus.setText("状态: 未取药");
                    break;
                case "NOT_TAKE":
                    //未取药
                    mStatus.setText("状态: 未取药");
                    break;
                case "TAKEN":
                    //已取药
                    mStatus.setText("状态: 已取药");
                    break;
                default:
                    mStatus.setText("状态: 未取药");
                    break;
            }
        } else {
            mStatus.setText("状态: ");
        }

        //头像
        if (!TextUtils.isEmpty(detailBean.userPhoto)) {
            ImageLoader.loadImage(mContext, detailBean.userPhoto, mPatientPortrait, R.drawable.icon_head_default);
        } else {
            // An empty url makes the loader fall back to the default head drawable.
            ImageLoader.loadImage(mContext, "", mPatientPortrait, R.drawable.icon_head_default);
        }

        //昵称
        if (!TextUtils.isEmpty(detailBean.userName)) {
            mPatientName.setText(detailBean.userName);
        } else {
            mPatientName.setText("");
        }

        //处方姓名
        if (!TextUtils.isEmpty(detailBean.patientName)) {
            mUseDrugName.setText("处方姓名: " + detailBean.patientName);
        } else {
            mUseDrugName.setText("处方姓名: ");
        }

        //性别
        if (!TextUtils.isEmpty(detailBean.patientSex)) {
            // Sex codes: "1" is male, "2" is female, and anything else, including empty, shows 未知.
            if ("1".equals(detailBean.patientSex)) {
                mUseDrugSex.setText("性别: 男");
            } else if ("2".equals(detailBean.patientSex)) {
                mUseDrugSex.setText("性别: 女");
            } else {
                mUseDrugSex.setText("性别: 未知");
            }
        } else {
            mUseDrugSex.setText("性别: 未知");
        }

        //年龄
        if (!TextUtils.isEmpty(detailBean.patientAge)) {
            // The age is shown as given with 岁 appended, for example "30" becomes 年龄: 30岁.
            mUseDrugAge.setText("年龄: " + detailBean.patientAge + "岁");
        } else {
            mUseDrugAge.setText("年龄: ");
        }

        //时间
        if (!TextUtils.isEmpty(detailBean.createDateTime)) {
            try {
                // If formatDate throws, the exception is only printed and mTime keeps whatever
                // text it had.
                mTime.setText("推荐用药时间: " + DateUtils.formatDate(detailBean.createDateTime, "yyyy-MM-dd HH:mm"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTime.setText("推荐用药时间: ");
        }

        //总价
        if (!TextUtils.isEmpty(detailBean.sumPrice)) {
            // The currency unit string is prefixed to the raw value, for example sumPrice "25.00"
            // becomes that unit followed by 25.00.
            mPrice.setText(mContext.getString(R.string.money_unit) + detailBean.sumPrice);
        } else {
            mPrice.setText("");
        }

        //药品信息
        if (detailBean.medicineList != null && !detailBean.medicineList.isEmpty()) {
            PrescriptionDetailAdapter adapter = new PrescriptionDetailAdapter(detailBean.medicineList);
            mDrugList.setLayoutManager(new LinearLayoutManager(mContext));
            mDrugList.setAdapter(adapter);
        }
    }

    @Override
    public void onEmptyHook() {
        // Calls the base handling first, then shows the page's empty state if the view is still
        // bound.
        super.onEmptyHook();
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }

    /**
     * Retry re-runs loadData with the same prescriptionId.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadData();
        }
    }
}
