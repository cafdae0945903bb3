/*
 * Shows a stamp-drawing page from the app's assets inside a WebView and registers itself with that
 * page as the JavaScript object "android". When the page calls savePicture with the drawing, the
 * stamp is uploaded through StampConfig along with the clientId and userId taken from the
 * launching Intent. On success the screen closes; on failure it shows the server message. The
 * toolbar back view, the home menu item and the system back key each clear the stamp state in
 * StampConfig before finishing.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.StampConfig;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.ResUtil;

// 图章绘制页面
public class StampActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Kept so the network callback in savePicture can finish this screen from inside the anonymous
     * INet.
     */
    private Activity mActivity;
    private String mUserId;
    private String mClientId;

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = this;
        setContentView(ResUtil.getLayoutId(this, "mo_ywqmodule_activity_stamp"));
        initActionbar();

        mWebView = (WebView) findViewById(ResUtil.getId(this, "mo_module_ywq_id_stamp_web"));
        initWebView();
        mWebView.loadUrl("file:///android_asset/ywxStamp/stamp_draw.html");

        // Both extras are null if the launcher omitted them; they are passed unchanged to
        // saveStamp.
        Intent intent = getIntent();
        mClientId = intent.getStringExtra("clientId");
        mUserId = intent.getStringExtra("userId");
    }

    /**
     * The four overrides below give the base class layout and view ids resolved by name through
     * ResUtil, so the action bar uses this module's stamp layouts.
     */
    @Override
    protected int getActionBarViewId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_stamp_default");
    }

    @Override
    protected int getTitleViewId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_title");
    }

    @Override
    protected int getActionBarBackViewId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_icon_back");
    }

    @Override
    protected int getCustomActionViewId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_stamp");
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if (mWebView == null) return;
        WebSettings settings = mWebView.getSettings();
        // Remote WebView debugging is turned on only on API 19 or later, where the setter exists,
        // and only for debuggable builds.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(false);
        // These two setters exist from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setAppCacheEnabled(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        // Exposes this activity under the name "android"; on API 17 and later, only methods marked
        // @JavascriptInterface, such as savePicture, can be called from the page.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setFocusableInTouchMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
    }

    /*************** 图章绘制页面回调 ***************/
    // 保存图章
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void savePicture(String source) {
        // 设置图章到网络
        DialogUtils.showLoading(this);
        // source is whatever string the page passes and is forwarded as-is; the loading dialog
        // stays up until the INet callback closes it, whatever the outcome.
        StampConfig.getInstance().saveStamp(source, mClientId, mUserId, new INet() {
            @Override
            public void callback(NetBean netBean) {
                DialogUtils.closeLoading();
                if (netBean.check()) {
                    mActivity.finish();
                } else {
                    showToast(netBean.getMessage());
                }
            }
        });
    }
    /************* 图章绘制页面回调结束 *************/

    /*************** ActionBar回调 ***************/
    // 返回按钮回调
    @SuppressWarnings("unused")
    public void goBack(View v) {
        // 还原图章初始状态
        StampConfig.getInstance().clearStamp();
        // Same reset-and-finish as onBackPressed and the home item; the View parameter is not
        // used.
        finish();
    }

    // ActionBar回调
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // 还原图章初始状态
                StampConfig.getInstance().clearStamp();
                finish();
                return true;
            }
        }
        // Every item is reported as handled, so nothing reaches the superclass implementation.
        return true;
    }
    /************* ActionBar回调结束 *************/

    @Override
    public void onBackPressed() {
        // 还原图章初始状态
        StampConfig.getInstance().clearStamp();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
