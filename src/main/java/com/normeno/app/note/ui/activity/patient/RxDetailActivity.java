/*
 * Shows one prescription as an image and, depending on its status, an update or a void button. The
 * prescription id comes in through start() as an intent extra and is read in initPresenter. It
 * then drives loadData, the void dialog's confirm action and the title bar's drug-detail link. The
 * presenter answers through showRxDetail, which switches the status layout to error, empty or
 * content. The status layout's retry button reruns loadData with the same id.
 */
package com.normeno.app.note.ui.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.RxDetailBean;
import com.normeno.app.note.contract.patient.RxDetailContract;
import com.normeno.app.note.patient.RxDetailPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.drugs.UseDrugsDetailActivity;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

/**
 * desc : 处方单详情
 */
public class RxDetailActivity extends BaseMVPCompatActivity<RxDetailPresenter> implements RxDetailContract.RxDetailView {

    @BindView(R.id.iv_show_diagnosis_url)
    ImageView mShowDiagnosis;
    @BindView(R.id.tv_rx_detail_invalid_rx)
    TextView mInvalidRx;
    @BindView(R.id.tv_rx_detail_update_rx)
    TextView mUpdateRx;
    @BindView(R.id.status_recommend_drug_detail)
    StatusViewLayout mStatusViewLayout;

    /**
     * Key shared by start() and initPresenter; both must use the same string or the id arrives as
     * null.
     */
    private static final String EXTRA_RX_ID = "rx_id";

    /**
     * Null until initPresenter reads the extra, and stays null if the activity was launched
     * without it. It is passed unchanged to the presenter's load and cancel calls and to the
     * drug-detail screen.
     */
    private String prescriptionId;

    /**
     * @param rxId 处方单ID
     */
    public static void start(Context context, String rxId) {

        // Only the id travels in the intent; the detail itself is fetched later through the
        // presenter.
        Intent intent = new Intent(context, RxDetailActivity.class);
        intent.putExtra(EXTRA_RX_ID, rxId);
        context.startActivity(intent);
    }


    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return RxDetailPresenter.create();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        prescriptionId = getIntent().getStringExtra(EXTRA_RX_ID);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        TitleBar tb = new TitleBar.TitleBarBuilder(this)
                .setTitle("处方详情")
                .setRightText("用药详情")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        // The drug-detail screen gets the id under the key "prescriptionId", not
                        // under EXTRA_RX_ID.
                        intent.putExtra("prescriptionId", prescriptionId);
                        startActivity(UseDrugsDetailActivity.class, intent.getExtras());
                    }
                })
                .build();
        TextView rightTv = tb.rightTextView;
        // The colour is set on the built title bar's right text view, so it overrides whatever the
        // builder applied.
        rightTv.setTextColor(getResources().getColor(R.color.color_515163));

        mStatusViewLayout.setOnRetryListener(new RetryClickListener());

        // Loading stays visible until showRxDetail replaces it with error, empty or content.
        mStatusViewLayout.showLoading();
    }

    @OnClick({R.id.tv_rx_detail_invalid_rx, R.id.tv_rx_detail_update_rx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rx_detail_invalid_rx:
                showVoidDialog();
                break;
            case R.id.tv_rx_detail_update_rx:
                // No extras are added, so the create screen does not receive prescriptionId from
                // here.
                startActivity(new Intent(mContext, CreateRxActivity.class));
                break;
            default:
                break;
        }
    }

    private void showVoidDialog() {


        // The first OnBtnClickL handler below only dismisses the dialog. The second also asks the
        // presenter to cancel this prescription, so nothing is cancelled unless that button is
        // pressed.
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false).content("是否作废处方？").cornerRadius(5).btnText("否", "是")
                .btnTextColor(-1, ResourceHelper.getColor(mContext, R.color.color_007AFF))
                .show();


        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                presenter.cancelRxDetail(prescriptionId);
            }
        });
    }

    @Override
    protected void loadData() {

        presenter.loadRxDetail(prescriptionId);
    }

    @Override
    public void showRxDetail(RxDetailBean bean) {

        // A null bean shows the error view and leaves both buttons as they were.
        if (bean == null) {
            mStatusViewLayout.showError();
            return;
        }

        // A bean without an image URL counts as empty even if its other fields are set; the status
        // buttons are not touched in that case.
        if (!TextUtils.isEmpty(bean.prescriptionImgUrl)) {

            mStatusViewLayout.showContent();

            ImageLoader.loadImageWithError(mContext, mShowDiagnosis, bean.prescriptionImgUrl);

            // the buttons shown depend on the prescription status
            switch (bean.status) {

                // Each case sets only the buttons it names, so the other button keeps its
                // visibility from the layout or from onRxInvalidated. Status values outside 0 to 3
                // change neither button.
                case 0:

                    mUpdateRx.setVisibility(View.VISIBLE);
                    break;
                case 1:

                    mInvalidRx.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:

                    mUpdateRx.setVisibility(View.GONE);
                    mInvalidRx.setVisibility(View.GONE);
                    break;
            }

        } else {

            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void onEmptyHook() {
        super.onEmptyHook();
    }

    @Override
    public void onRxInvalidated() {

        // Posts code 10020 to RxBus subscribers, then puts the buttons in a fixed state: void
        // hidden, update shown.
        RxBus.getInstance().postCode(10020);
        mInvalidRx.setVisibility(View.GONE);
        mUpdateRx.setVisibility(View.VISIBLE);
    }

    /**
     * Retry goes back through loadData, so it reuses the prescriptionId read at start-up.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rx_detail;
    }
}
