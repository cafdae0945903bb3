/*
 * Screen where a doctor picks a consultation fee and saves it. initView requests the current
 * notify settings, styles the explanation texts, shows the fee cached under PRICE_KEY and adds a
 * save button that sends the price field to the presenter as "fee". The price field is the single
 * value that the picker, the custom-fee dialog and the save button read or write. When the
 * presenter calls showMessage, price is stored under PRICE_KEY and the screen closes. If the
 * server reports that fees are unsupported, showNotifySetting locks the fee row and shows a
 * notice.
 */
package com.normeno.app.note.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.b.a.d.e;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.NotifySettingContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.NotifySettingPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.dialog.ConsultingFeeDialog;
import com.normeno.app.note.widget.dialog.OneButtonDialog;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.ItemSelectCallback;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置问诊费用
 */
public class SettingConsultingFeeActivity extends BaseMVPCompatActivity<NotifySettingPresenter> implements NotifySettingContract.View {

    @BindView(R.id.iv_left_icon)
    ImageView ivLeftIcon;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.tv_cf_0)
    TextView tvCf0;
    @BindView(R.id.tv_cf_1)
    TextView tvCf1;
    @BindView(R.id.tv_cf_2)
    TextView tvCf2;
    @BindView(R.id.tv_cf_3)
    TextView tvCf3;
    @BindView(R.id.tv_cf_4)
    TextView tvCf4;
    @BindView(R.id.tv_cf_5)
    TextView tvCf5;
    @BindView(R.id.tv_cf_6)
    TextView tvCf6;
    private Context activityContext;
    private com.b.a.f.b_2<String> pricePicker;
    private List<String> priceOptions;
    /**
     * Holds the amount without the price_per_ci unit. It is read by the save button and written by
     * showSavedPrice, the picker and the custom-fee dialog.
     */
    private String price = "0";//格式： 0, 20, 40, 60, 80, 100, 150, 200, 250, 300
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_consulting_fee;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return NotifySettingPresenter.create();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be set before setExplainText, which reads colours through it.
        activityContext = this;

        // The request goes out before the cached price is shown. showNotifySetting later
        // overwrites tvMoney with the server value but leaves the price field as it is.
        loadFeeSetting();

        setExplainText();

        showSavedPrice();

        titleBar = new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.setting_consulting_fee_title))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends whatever price holds at tap time. After loading, that is the
                        // cached preference value unless the picker has changed it.
                        Map<String, Object> params = RequestHelper.newBuilder().put("fee", price).build();
                        presenter.saveConsultingFee(params);
                    }
                })
                .setRightText(getString(R.string.setting_consulting_fee_save))
                .build();
    }

    private void loadFeeSetting() {
        presenter.fetchNotifySettings();
    }


    /**
     * Within this class, the key is written only by showMessage and read only by showSavedPrice.
     */
    public static final String PRICE_KEY = "key_sharepreference_price";

    private void showSavedPrice() {
        // Null, empty and "0" all show the free label. "0".equals is checked first and accepts
        // null without throwing.
        price = AppPreferences.getInstance().getPreferenceString(PRICE_KEY);
        //价格格式： 0, 20, 40, 60, 80, 100, 150, 200, 250, 300
        if ("0".equals(price) || price == null || price.isEmpty()) {
            tvMoney.setText(getString(R.string.setting_money_0));
        } else {
            tvMoney.setText(price + getString(R.string.price_per_ci));
        }
    }

    /**
     * 设置问诊的注意事项
     */
    private void setExplainText() {

        SpannableString cf1 = new SpannableString(getString(R.string.cf_text_explain_1));
        // Offsets are character positions in the string resource: 12 to 17 colours characters 12
        // through 16. Each end must fit within the string's length or setSpan throws, so changing
        // the text means updating these numbers.
        cf1.setSpan(new ForegroundColorSpan(activityContext.getResources().getColor(R.color.color_515163)), 12, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCf1.setText(cf1);

        SpannableString cf2 = new SpannableString(getString(R.string.cf_text_explain_2));
        cf2.setSpan(new ForegroundColorSpan(activityContext.getResources().getColor(R.color.color_515163)), 15, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCf2.setText(cf2);

        SpannableString cf3 = new SpannableString(getString(R.string.cf_text_explain_3));
        cf3.setSpan(new ForegroundColorSpan(activityContext.getResources().getColor(R.color.color_515163)), 11, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCf3.setText(cf3);

        SpannableString cf4 = new SpannableString(getString(R.string.cf_text_explain_4));
        cf4.setSpan(new ForegroundColorSpan(activityContext.getResources().getColor(R.color.color_515163)), 14, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCf4.setText(cf4);

        SpannableString cf6 = new SpannableString(getString(R.string.cf_text_explain_6));
        cf6.setSpan(new ForegroundColorSpan(activityContext.getResources().getColor(R.color.color_515163)), 5, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCf6.setText(cf6);

    }

    @Override
    protected void initData() {
        // The index order matters to the picker callback. Index 0 is the custom entry and 1 is
        // free. Indices 2 through 10 are fixed amounts whose text, minus the price_per_ci unit,
        // becomes price.
        priceOptions = new ArrayList<>();
        priceOptions.add(getString(R.string.setting_money));
        priceOptions.add(getString(R.string.setting_money_0));
        priceOptions.add(getString(R.string.setting_money_20));
        priceOptions.add(getString(R.string.setting_money_40));
        priceOptions.add(getString(R.string.setting_money_60));
        priceOptions.add(getString(R.string.setting_money_80));
        priceOptions.add(getString(R.string.setting_money_100));
        priceOptions.add(getString(R.string.setting_money_150));
        priceOptions.add(getString(R.string.setting_money_200));
        priceOptions.add(getString(R.string.setting_money_250));
        priceOptions.add(getString(R.string.setting_money_300));
    }

    @OnClick({R.id.ll_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_money:
                showPricePicker();
                break;
        }
    }

    /**
     * 显示价格选择器。
     */
    private void showPricePicker() {
        if (pricePicker != null && pricePicker.e()) {//已经显示，直接返回。
            return;
        }
        // A new picker is built on every open and replaces the field.
        pricePicker = new com.b.a.b.a_2(this, new e() {
            @Override
            public void a(int option1, int option2, int option3, View v) {
                final String tx;
                if (option1 == 0) {//自定义价格，弹出自定义内容对话框
                    ConsultingFeeDialog.showConsultingFeeDialog(SettingConsultingFeeActivity.this, new ItemSelectCallback() {
                        @Override
                        public void onItemSelected(Object str) {
                            // Blank input is ignored. The text must parse as an int; otherwise
                            // parseInt throws NumberFormatException.
                            String input = (String) str;
                            if (TextUtils.isEmpty(input)) {
                                return;
                            }
                            // Amounts above 300 only show a hint and leave price unchanged. Values
                            // up to 300 are accepted, including ones not in the preset list, such
                            // as 35.
                            if (Integer.parseInt(input) > 300) {
                                showToast(getString(R.string.setting_money_hint));
                            } else {
                                price = input;
                                if ("0".equals(price)) {
                                    tvMoney.setText(getString(R.string.setting_money_0));
                                } else {
                                    tvMoney.setText(price + getString(R.string.price_per_ci));
                                }
                            }
                        }
                    });
                } else if (option1 == 1) {//价格为0
                    tvMoney.setText(getString(R.string.setting_money_0));
                    price = "0";
                } else {//正常选择
                    tx = (String) priceOptions.get(option1);
                    // If the option text is "20" followed by the price_per_ci unit, price becomes
                    // "20".
                    price = tx.replace(getString(R.string.price_per_ci), "");// 去除价格单位
                    tvMoney.setText(tx);
                }

            }
        }).c("").b(getResources().getColor(R.color.color_30303C)).a(getString(R.string.finsh)).g(16).e(getResources().getColor(R.color.white)).b(false).a(getResources().getColor(R.color.color_5670F0)).j(getResources().getColor(R.color.text_color_eeeeee)).k(getResources().getColor(R.color.color_30303C)).i(18).a();
        pricePicker.a(priceOptions);
        pricePicker.d();
    }

    @Override
    public void showMessage(String msg) {
        // Persists the price that was sent, so showSavedPrice shows it next time; the message text
        // itself is not used.
        AppPreferences.getInstance().putPreferenceString(PRICE_KEY, price);
        Toast.makeText(activityContext, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showNotifySetting(NotifySettingBean t) {
        if (t == null) {
            return;
        }
        if (t.supportFee) {
            // fee is compared as a number: 0 shows the free label, and any other value is shown
            // with the price_per_ci unit.
            if (t.fee == 0 || TextUtils.isEmpty(t.fee + "")) {
                tvMoney.setText(getString(R.string.setting_money_0));
            } else {
                tvMoney.setText(t.fee + getString(R.string.price_per_ci));
            }
        } else {
            // Without fee support the label on the save action is cleared, and the fee icon is
            // hidden while keeping its layout space.
            titleBar.rightTextView.setText("");
            tvMoney.setText(getString(R.string.setting_money_0));
            // Removing the listener drops the ll_money click wiring made by the view binding, so
            // showPricePicker can no longer be reached.
            llMoney.setOnClickListener(null);
            ivLeftIcon.setVisibility(View.INVISIBLE);
            showUnsupportedDialog();
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String text) {
    }

    /**
     * Kept in a field so the dialog's own button callback can dismiss it.
     */
    private OneButtonDialog tipDialog;

    protected void showUnsupportedDialog() {
        tipDialog = new OneButtonDialog(this,
                "",
                "暂不支持收费问诊，请耐心等待",
                "确定",
                new ItemSelectCallback() {
                    @Override
                    public void onItemSelected(Object param) {
                        tipDialog.dismiss();
                    }
                });
        tipDialog.show();
    }

}
