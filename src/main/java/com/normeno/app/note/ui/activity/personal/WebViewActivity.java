/*
 * Shows a web page inside the app. start() packs the url, title and a title-bar flag into the
 * intent; initPresenter reads them, initView builds the optional title bar, and initData loads the
 * page. Before each load, session cookies are cleared and five cookies are set for the page's
 * host, carrying the stored token, user id and fixed client values. A load error hides the web
 * view behind a retry label, and the page can close the activity through the web view's back hook.
 */
package com.normeno.app.note.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.personal.contract.SettingsContract;
import com.normeno.app.note.personal.OrgListPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.webview.YbmWebView;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.NetworkUtils;
import com.normeno.lib.widgets.titlebar.TitleBar;

public class WebViewActivity extends BaseMVPCompatActivity<OrgListPresenter> implements SettingsContract.View {
    @BindView(R.id.wb_h5)
    YbmWebView wbH5;
    @BindView(R.id.tv_error)
    TextView mTvError;
    private TitleBar titleBar;
    /**
     * Filled from intent extras in initPresenter; a null url makes loadWebPage finish the
     * activity.
     */
    String url;
    String title;
    /**
     * Defaults to false, in which case titleBar stays null and onReceivedTitle never touches it.
     */
    private boolean showTitleBar;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return OrgListPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        showTitleBar = getIntent().getBooleanExtra("showTitleBar", false);
    }

    @Override
    protected void initData() {
        loadWebPage();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered on RxBus here and unregistered in onDestroy, so the two calls must stay
        // paired.
        RxBus.getInstance().register(this);
        if (showTitleBar) {
            titleBar = new TitleBar.TitleBarBuilder(this).build();
        }
        wbH5.setCacheMode("0");
    }

    private void loadWebPage() {
        if (url == null) {
            finish();
            showToast("请求参数异常");
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            finish();
            showToast("页面参数异常");
            return;
        }
        wbH5.setWebViewListener(new YbmWebView.WebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while progress is under 100 and hidden at 100; for example, 40
                // shows it and 100 removes it.
                ProgressBar progressBar = WebViewActivity.this.findViewById(R.id.pb_web_progress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showLoadError(errorCode, failingUrl);
            }

            @Override
            public void onReceivedTitle(WebView view, String titleText) {

                // A title passed in the intent always wins. Otherwise the page title is used
                // unless it appears inside the current url, so a title that is only a fragment of
                // the address is skipped.
                if (showTitleBar) {
                    if (!TextUtils.isEmpty(title)) {
                        titleBar.titleView.setText(title);
                    }
                    else if(!view.getUrl().contains(titleText)) {
                        //增加判断条件，url不包含title的情况再进行设置标题
                        titleBar.titleView.setText(titleText);
                    }
                }
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });
        wbH5.setPageJumpListener(new YbmWebView.PageJumpListener() {
            @Override
            public void onBackNative() {
                finish();
            }
        });
        loadUrl(url);
    }

    public void loadUrl(String url) {
        wbH5.setNeedClearHistory(true);
        // Cookies are set before loadUrl so that the first request already carries them.
        setCookies(url);
        wbH5.loadUrl(url);
    }

    private void setCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuilder typeCookie = new StringBuilder();
        // Each cookie is a name=value pair scoped with domain set to the url's host and path set
        // to /, so it is sent for every path on that host.
        typeCookie.append(String.format("native_type=%s", "4"))
                .append(String.format(";domain=%s", Uri.parse(url).getHost()))
                .append(String.format(";path=%s", "/"));
        StringBuilder tokenCookie = new StringBuilder();
        tokenCookie.append(String.format("native_token=%s", AppPreferences.getInstance().getUserInfo().getToken()))
                .append(String.format(";domain=%s", Uri.parse(url).getHost()))
                .append(String.format(";path=%s", "/"));
        StringBuilder nativeVersionCookie = new StringBuilder();
        nativeVersionCookie.append(String.format("native_version=%s", "2.0.0"))
                .append(String.format(";domain=%s", Uri.parse(url).getHost()))
                .append(String.format(";path=%s", "/"));
        StringBuilder userIdCookie = new StringBuilder();
        userIdCookie.append(String.format("native_user_id=%s", AppPreferences.getInstance().getUserInfo().getId()))
                .append(String.format(";domain=%s", Uri.parse(url).getHost()))
                .append(String.format(";path=%s", "/"));
        StringBuilder appNameCookie = new StringBuilder();
        appNameCookie.append(String.format("native_app_name=%s", "ykq-yybj"))
                .append(String.format(";domain=%s", Uri.parse(url).getHost()))
                .append(String.format(";path=%s", "/"));
        // Session cookies are cleared first, through the API 21 methods where available and
        // through CookieManager with CookieSyncManager below that. The five cookies set afterwards
        // have no expiry, so they are session cookies themselves.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, typeCookie.toString());
        cookieManager.setCookie(url, tokenCookie.toString());
        cookieManager.setCookie(url, nativeVersionCookie.toString());
        cookieManager.setCookie(url, userIdCookie.toString());
        cookieManager.setCookie(url, appNameCookie.toString());
    }

    private void showLoadError(int errorCode, String failingUrl) {
        // The error label replaces the web view. Tapping it checks connectivity first and, only
        // when connected, reloads the page and swaps the two views back.
        mTvError.setVisibility(View.VISIBLE);
        mTvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(mContext)) {
                    showToast("手机没有网络，请打开网络");
                    return;
                }
                wbH5.reload();
                wbH5.setVisibility(View.VISIBLE);
                mTvError.setVisibility(View.GONE);
            }
        });
        wbH5.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wbH5.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wbH5.onPause();
    }


    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy and before RxBus unregistration
        // completes the teardown.
        if (wbH5 != null) {
            wbH5.destroy();
        }
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Entry point for callers. The title may be null, in which case the page's own title is used
     * when the bar is shown.
     */
    public static void start(Context context, String url, boolean showTitleBar, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitleBar", showTitleBar);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

}
