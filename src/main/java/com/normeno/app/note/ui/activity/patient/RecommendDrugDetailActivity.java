/*
 * Shows one doctor's drug recommendation, looked up by the diagnosisId intent extra. The list has
 * a header with patient facts, diagnosis and symptoms, then the recommended medicines from the
 * adapter, then a footer with the doctor, time, total price and an optional voice note. loadData
 * asks the presenter for the order, and showRecommendOrder builds the whole list in one pass from
 * the result. Tapping the voice area toggles playback through AudioPlayerHelper and runs a frame
 * animation; isPlaying is shared between the click handler and the completion callback. For
 * deletable orders, a confirmation dialog calls the presenter with diagnosisId, and
 * onDeleteSuccess posts the id on RxBus and closes the screen.
 */
package com.normeno.app.note.ui.activity.patient;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.RecommendDrugOrderDetailBean;
import com.normeno.app.note.contract.patient.RecommendDrugOrderContract;
import com.normeno.app.note.patient.RecommendDrugOrderPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.patient.RecommendDrugDetailAdapter;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.app.note.widget.audio.AudioPlayerHelper;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 推荐用药详情
 * <p>
 */

public class RecommendDrugDetailActivity extends BaseMVPCompatActivity<RecommendDrugOrderPresenter>
        implements RecommendDrugOrderContract.RecommendDrugOrderView {

    /**
     * True from a play tap until the audio completes or a second tap stops it; it decides whether
     * the next tap plays or stops.
     */
    private boolean isPlaying = false;

    /**
     * Set to -1 when the launching intent has no "diagnosisId" extra. It is used for loading, for
     * the delete request and for the RxBus post.
     */
    private int diagnosisId;

    /**
     * Holds the animations started from the voice area so trackAnimation can reset them together;
     * each showRecommendOrder replaces it with an empty list.
     */
    List<AnimationDrawable> animationDrawables;

    @BindView(R.id.status_recommend_drug_detail)
    StatusViewLayout mStatusViewLayout;

    @BindView(R.id.rv_recommend_drug_detail)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_drug_detail;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return RecommendDrugOrderPresenter.newInstance();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        diagnosisId = getIntent().getIntExtra("diagnosisId", -1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Tracking opens here and closes in onDestroy, not in onResume and onStop.
        ZhugeSDK.getInstance().startTrack("page_RecommendedDetail");
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.doctor_recommend_drug_detail))
                .build();

        mStatusViewLayout.setOnRetryListener(new EmptyClickListener());
        mStatusViewLayout.showLoading();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @Override
    protected void loadData() {
        presenter.loadRecommendDrugOrder(diagnosisId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showRecommendOrder(final RecommendDrugOrderDetailBean detail) {
        // A null detail or an empty medicine list shows the empty state and builds no adapter.
        if (detail == null || detail.getRecomendMedicineList().isEmpty()) {
            mStatusViewLayout.showEmpty();
        } else {
            mStatusViewLayout.showContent();

            animationDrawables=new ArrayList<>();

            // A new adapter is built on every non-empty result and set at the end, replacing any
            // earlier list.
            RecommendDrugDetailAdapter adapter = new RecommendDrugDetailAdapter(detail.getRecomendMedicineList());

            // Inflated with no parent, so the header and the footer are attached only through the
            // adapter further down.
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_detail_header, null);
            TextView nameTextView = (TextView) headerView.findViewById(R.id.tv_item_recommend_detail_header_name);
            TextView instructionsTextView = (TextView) headerView.findViewById(R.id.tv_item_recommend_detail_header_instructions);
            TextView symptomsTextView = (TextView) headerView.findViewById(R.id.tv_item_recommend_detail_header_symptoms_described);
            TextView deleteView = (TextView) headerView.findViewById(R.id.tv_item_recommend_detail_header_delete);
            // The delete link appears only for deletable orders, and its tap opens the
            // confirmation dialog rather than deleting at once.
            if(detail.isCanDelete()){
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog();
                    }
                });
            }else {
                deleteView.setVisibility(View.GONE);
            }
            //头部数据
            if (detail.getBaseInfo() != null) {//患者名字、年龄、性别、医生等基本信息
                // Joins the available parts with "·": the full name, or else the nickname, then
                // the sex name when the sex code is non-zero, the age when non-zero, and the
                // office. For example, name "A", sex name "男", age 30 and office "内科" give
                // "A·男·30岁·内科"; with no name the text starts with the separator, as in "·30岁".
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(detail.getBaseInfo().getPatientName())) {
                    stringBuffer.append(detail.getBaseInfo().getPatientName());
                } else if (!TextUtils.isEmpty(detail.getBaseInfo().getPatientNickName())) {
                    stringBuffer.append(detail.getBaseInfo().getPatientNickName());
                }
                if (detail.getBaseInfo().getPatientSex() != 0 && !TextUtils.isEmpty(detail.getBaseInfo().getPatientSexName())) {
                    stringBuffer.append("·" + detail.getBaseInfo().getPatientSexName());
                }
                if (detail.getBaseInfo().getPatientAge() != 0) {
                    stringBuffer.append("·" + detail.getBaseInfo().getPatientAge() + "岁");
                }
                if (!TextUtils.isEmpty(detail.getBaseInfo().getOfficeName())) {
                    stringBuffer.append("·" + detail.getBaseInfo().getOfficeName());
                }
                nameTextView.setText(stringBuffer.toString());
            }
            //描述字段只有一个空格时按空处理
            if (detail.getDiagnosis() != null && !TextUtils.isEmpty(detail.getDiagnosis().getGruopPurchaseUserDiagnosis()) && !detail.getDiagnosis().getGruopPurchaseUserDiagnosis().equals(" ")) {//患者病症
                instructionsTextView.setText(detail.getDiagnosis().getGruopPurchaseUserDiagnosis());
            } else {
                instructionsTextView.setText("暂无");
            }

            // Same rule as the diagnosis text above: null, empty or exactly one space shows "暂无",
            // while two spaces would still be shown as they are.
            if (detail.getDiagnosis() != null && !TextUtils.isEmpty(detail.getDiagnosis().getGroupPurchaseUserSymptom()) && !detail.getDiagnosis().getGroupPurchaseUserSymptom().equals(" ")) {//患者描述症状
                symptomsTextView.setText(detail.getDiagnosis().getGroupPurchaseUserSymptom());
            } else {
                symptomsTextView.setText("暂无");
            }

            adapter.addHeaderView(headerView);
            //adapter底部布局
            View footerItem = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_detail_footer, null);
            LinearLayout footerMsgLayout = (LinearLayout) footerItem.findViewById(R.id.item_recommend_detail_footer_msg_layout);
            View footerLine = footerItem.findViewById(R.id.item_recommend_detail_footer_msg_layout_line);
            TextView detailTotalPriceTv = (TextView) footerItem.findViewById(R.id.tv_detail_total_price_text);
            TextView detailTotalPrice = (TextView) footerItem.findViewById(R.id.tv_detail_total_price);
            ImageView footerPhotoView = (ImageView) footerItem.findViewById(R.id.iv_item_recommend_detail_footer_pic);
            final View signView = footerItem.findViewById(R.id.view_item_recommend_detail_footer_sign);
            TextView voiceTimeView = (TextView) footerItem.findViewById(R.id.tv_item_recommend_detail_footer_voice_time);
            TextView footerNameView = (TextView) footerItem.findViewById(R.id.tv_item_recommend_detail_footer_name);
            TextView footerTimeView = (TextView) footerItem.findViewById(R.id.tv_item_recommend_detail_footer_time);

            // With no diagnosis object, the whole voice, time and price block is skipped, and the
            // footer views stay as inflated, voice area included.
            if (detail.getDiagnosis() != null) {
                if (!TextUtils.isEmpty(detail.getDiagnosis().getDiagnosisDoctorRideoPath())) {
                    //如果音频地址不为空
                    if (!TextUtils.isEmpty(detail.getDiagnosis().getVoiceTime())) {
                        //如果音频时长不为空
                        //先判断音频时长有无带单位
                        if (!detail.getDiagnosis().getVoiceTime().contains("''")) {
                            // Appends the seconds mark only when it is missing: "15" becomes
                            // "15''", while "15''" is kept.
                            voiceTimeView.setText(detail.getDiagnosis().getVoiceTime() + "''");
                        } else {
                            voiceTimeView.setText(detail.getDiagnosis().getVoiceTime());
                        }
                    } else {
                        //否则扫描获取时长
                        MediaPlayer mp = null;
                        try {
                            mp = new MediaPlayer();
                            // Used when no duration is given. prepare() reads the source
                            // synchronously and getDuration() returns milliseconds, so 15800 shows
                            // as "15''" after integer division. A failure is only printed and
                            // leaves the time text as inflated, and finally releases the player
                            // whenever one was created.
                            mp.setDataSource(detail.getDiagnosis().getDiagnosisDoctorRideoPath());
                            mp.prepare();
                            voiceTimeView.setText(mp.getDuration() / 1000 + "''");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (mp != null) {
                                mp.release();
                            }
                        }
                    }
                } else {
                    //否则不显示语音布局
                    footerMsgLayout.setVisibility(View.GONE);
                    footerLine.setVisibility(View.GONE);
                }
                //推荐时间
                if (!TextUtils.isEmpty(detail.getDiagnosis().getCreateDateTime())) {
                    // An empty time still goes through the format string, so the label shows with
                    // a blank value.
                    footerTimeView.setText(mContext.getString(R.string.recommend_time_x, detail.getDiagnosis().getCreateDateTime()));
                } else {
                    footerTimeView.setText(mContext.getString(R.string.recommend_time_x, ""));
                }
                //推荐用药价格（-1和null的时候，不显示）
                if (!TextUtils.isEmpty(detail.getDiagnosis().getOrderTotalPrice()) && !"-1".equals(detail.getDiagnosis().getOrderTotalPrice())) {
                    // Shown with the currency prefix unless the price is empty or "-1"; in those
                    // cases only the label view is hidden, and the value view is left as inflated.
                    detailTotalPrice.setText(getResources().getString(R.string.money_unit) + detail.getDiagnosis().getOrderTotalPrice());

                } else {
                    detailTotalPriceTv.setVisibility(View.GONE);
                }
            }
            if (detail.getBaseInfo() != null) {
                if (!TextUtils.isEmpty(detail.getBaseInfo().getDoctorName())) {
                    // Names over six characters are cut to their first six plus "...", so an
                    // eight-character name shows six characters and the ellipsis; a name of
                    // exactly six shows in full.
                    if (detail.getBaseInfo().getDoctorName().length() > 6) {
                        footerNameView.setText("医生:" + detail.getBaseInfo().getDoctorName().substring(0, 6) + "...");
                    } else {
                        footerNameView.setText("医生:" + detail.getBaseInfo().getDoctorName());
                    }
                } else {
                    footerNameView.setText("医生:");
                }

                ImageLoader.loadImage(mContext, detail.getBaseInfo().getDoctorHeadPhoto(), footerPhotoView, R.drawable.icon_doctor_default);

            } else {
                // Without base info, an empty URL is passed with the same default drawable.
                ImageLoader.loadImage(mContext, "", footerPhotoView, R.drawable.icon_doctor_default);
            }

            RelativeLayout voiceLayout = (RelativeLayout) footerItem.findViewById(R.id.rl_recommend_detail_footer_voice_layout);

            // The audio path is checked again at tap time; without one, the tap only shows a
            // toast.
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //如果音频存在就播放
                    if (detail.getDiagnosis() != null && !TextUtils.isEmpty(detail.getDiagnosis().getDiagnosisDoctorRideoPath())) {
                        //设置动画播放
                        final AnimationDrawable frameAnimation = (AnimationDrawable) signView.getBackground();
                        //监听动画和音频播放
                        //判断当前是否在播放
                        if (!isPlaying) {
                            // The order matters: mark as playing, reset every tracked animation
                            // (the current one included), start this animation, stop any earlier
                            // audio, then play with a callback that clears the flag and returns
                            // the animation to frame 0.
                            isPlaying = true;
                            trackAnimation(frameAnimation);
                            frameAnimation.start();
                            AudioPlayerHelper.stop();
                            AudioPlayerHelper.play(detail.getDiagnosis().getDiagnosisDoctorRideoPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isPlaying = false;
                                    frameAnimation.selectDrawable(0);
                                    frameAnimation.stop();

                                }
                            });
                        } else {
                            // A tap while playing stops the audio and the animation and rewinds to
                            // frame 0, so the next tap takes the play branch again.
                            isPlaying = false;
                            AudioPlayerHelper.stop();
                            frameAnimation.stop();
                            frameAnimation.selectDrawable(0);
                        }
                    } else {
                        showToast("缺少音频地址");
                    }

                }
            });
            adapter.addFooterView(footerItem);
            mRecyclerView.setAdapter(adapter);
        }


    }

    @Override
    public void onDeleteSuccess() {
        showToast("删除成功");
        Bundle bundle = new Bundle();
        bundle.putInt("diagnosisId", diagnosisId);
        // Posts the deleted diagnosisId under RxBus code 10003 before finishing, for any
        // subscriber to that code.
        RxBus.getInstance().postWithCode(10003, bundle);
        finish();
    }

    @Override
    public void onEmptyHook() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice note still playing so it does not outlive the screen, and closes the
        // page track opened in initViews.
        AudioPlayerHelper.stop();
        ZhugeSDK.getInstance().endTrack("page_RecommendedDetail",null);
    }

    private void trackAnimation(AnimationDrawable frameAnimation) {
        // Adds the drawable only once, then stops every tracked animation and rewinds it to frame
        // 0; the caller starts its own animation afterwards.
        if (!animationDrawables.contains(frameAnimation)) {
            animationDrawables.add(frameAnimation);
        }
        for (AnimationDrawable drawable : animationDrawables) {
            drawable.selectDrawable(0);
            drawable.stop();
        }
    }

    class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }

    public void showDeleteDialog() {
        // The first button only dismisses the dialog; the second calls confirmRecommendDrugOrder
        // with diagnosisId and then dismisses.
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false)
                .content("您确认删除该推荐么？")
                .cornerRadius(5)
                .btnText(getString(R.string.cancel), getString(R.string.confirm))
                .btnTextColor(-1,
                        ResourceHelper.getColor(mContext, R.color.color_007AFF))
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
                     @Override
                     public void onBtnClick() {
                         dialog.dismiss();
                     }
                 },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        presenter.confirmRecommendDrugOrder(diagnosisId);
                        dialog.dismiss();
                    }
                }
        );
    }
}
