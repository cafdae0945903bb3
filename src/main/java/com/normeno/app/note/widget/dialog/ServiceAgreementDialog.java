/*
 * Shows a centered consent dialog whose text turns three bracketed titles into tappable links that
 * open a web page. Its confirm and cancel buttons report true or false to the callback and close
 * the dialog. show() stores the context in a static field first, because createLinkColorSpan and
 * the three span classes read it later, including when a link is tapped. Each title gets a color
 * span and a clickable span over the same range. Button clicks are throttled, so a quick double
 * tap reports once.
 */
package com.normeno.app.note.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.normeno.app.note.R;
import com.normeno.app.note.ui.activity.personal.WebViewActivity;
import com.normeno.lib.base.ItemSelectCallback;
import com.normeno.lib.widgets.roundview.RoundTextView;

import java.util.concurrent.TimeUnit;

/**
 *  服务协议dialog
 */

public class ServiceAgreementDialog {

    /**
     * Reassigned on every show call from the newly inflated view.
     */
    private RoundTextView confirmButton;
    private RoundTextView cancelButton;
    /**
     * Shared by all instances; holds the context from the latest show call and is used both to
     * resolve the link color and to start WebViewActivity.
     */
    private static Context context;

    /**
     * 显示Dialog
     */
    public void show(Context mContext, String confirmText, final ItemSelectCallback<Boolean> callback) {
        context = mContext;

        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.AppTheme)
                .create();
        View view = View.inflate(mContext, R.layout.dialog_serve_confirm, null);
        TextView textView = view.findViewById(R.id.tv_service_agreement);
        String str = mContext.getResources().getText(R.string.service_agreement_content).toString();

        String userServer = "《用户服务协议》";
        String law = "《法律声明》";
        String privacy = "《隐私政策》";

        // 服务协议
        int userServerIndex = str.indexOf(userServer);
        // 法律声明
        int lawIndex = str.indexOf(law);
        // 隐私政策
        int privacyIndex = str.indexOf(privacy);

        // Each title must occur in the resource string, because its indexOf result goes straight
        // into setSpan and a missing title would give an index of -1. Only the first occurrence of
        // a title is linked.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        ForegroundColorSpan userServerSpan = createLinkColorSpan();
        stringBuilder.setSpan(userServerSpan, userServerIndex, userServerIndex + userServer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan lawSpan = createLinkColorSpan();
        stringBuilder.setSpan(lawSpan, lawIndex, lawIndex + law.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan privacyColorSpan = createLinkColorSpan();
        stringBuilder.setSpan(privacyColorSpan, privacyIndex, privacyIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // are colored but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        UserAgreementSpan userAgreementSpan = new UserAgreementSpan();
        stringBuilder.setSpan(userAgreementSpan, userServerIndex, userServerIndex + userServer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LegalNoticeSpan legalNoticeSpan = new LegalNoticeSpan();
        stringBuilder.setSpan(legalNoticeSpan, lawIndex, lawIndex + law.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan();
        stringBuilder.setSpan(privacyPolicySpan, privacyIndex, privacyIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the tint that LinkMovementMethod draws over a tapped link.
        textView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        textView.setText(stringBuilder);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside leave the dialog open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;

        window.setAttributes(params);

        confirmButton = (RoundTextView) view.findViewById(R.id.tv_service_agreement_confrim);
        cancelButton = (RoundTextView) view.findViewById(R.id.tv_service_agreement_cancel);

        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap does not call the callback twice.
        RxView.clicks(confirmButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> onConfirmClick(callback, dialog, click));

        RxView.clicks(cancelButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> onCancelClick(callback, dialog, click));

    }

    /**
     * Declared to throw so it fits the subscribe lambda; the click value is unused, and the
     * callback runs before dismissal.
     */
    private static void onConfirmClick(ItemSelectCallback callback, AlertDialog dialog, Object click) throws Exception {
        callback.onItemSelected(true);
        dialog.dismiss();
    }

    private static void onCancelClick(ItemSelectCallback callback, AlertDialog dialog, Object click) throws Exception {
        callback.onItemSelected(false);
        dialog.dismiss();
    }

    /**
     * Relies on the static context, so it only works once show() has assigned it. Each title gets
     * its own span instance because setting one span object again only moves it to the new range.
     */
    private static ForegroundColorSpan createLinkColorSpan() {
        return new ForegroundColorSpan(context.getResources().getColor(R.color.color_5670F0));
    }

    private static class UserAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            WebViewActivity.start(context, " http://docs.example/html/user_agreement.html", true, "服务协议");
        }

        /**
         * Overrides without calling super, so ClickableSpan's default link color and underline are
         * not applied; the color comes from the separate ForegroundColorSpan instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去掉默认的下划线
        }
    }

    private static class LegalNoticeSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            WebViewActivity.start(context, " http://docs.example/html/legal_notice.html", true, "法律声明");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去掉默认的下划线
        }
    }

    private static class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            //隐私政策
            WebViewActivity.start(context, " http://docs.example/html/privacy_policy.html", true, "隐私政策");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去掉默认的下划线
        }
    }
}
