/*
 * WebView with JavaScript and DOM storage turned on and one bridge object registered for page
 * script; its chrome client, view client and scroll override each forward one kind of event to the
 * single WebViewListener. Both listeners are read when each event fires, so setting or replacing
 * them later takes effect at once, and a null listener drops the event. needClearHistory is
 * one-shot: set it before loading, and the next history update empties the back list.
 */
package com.normeno.app.note.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载H5页面的WebView：把加载进度、标题、错误和滚动交给WebViewListener，
 * 页面通过 window.android.backNative() 请求关闭当前原生页面时交给PageJumpListener
 */
public class YbmWebView extends WebView {

    private WebViewListener webViewListener;
    private PageJumpListener pageJumpListener;
    private boolean needClearHistory;

    public YbmWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public YbmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Annotated public methods of the bridge become callable from page script under the name
        // "android".
        addJavascriptInterface(new NativeBridge(), "android");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The super call runs first, so the default WebView handling still happens before
                // the listener is told.
                super.onProgressChanged(view, newProgress);
                if (webViewListener != null) {
                    webViewListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webViewListener != null) {
                    webViewListener.onReceivedTitle(view, title);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // 新加载的页面作为历史的起点
                if (needClearHistory) {
                    // The flag is cleared before clearHistory, so only the first history update
                    // after setNeedClearHistory(true) empties the back list, and later navigations
                    // build history as usual.
                    needClearHistory = false;
                    view.clearHistory();
                }
            }

            // 主页面加载失败（新版回调对主页面也会转到这里）
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webViewListener != null) {
                    webViewListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public void setPageJumpListener(PageJumpListener pageJumpListener) {
        this.pageJumpListener = pageJumpListener;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    /**
     * 缓存模式，取值同 WebSettings 的 LOAD_* 常量，例如 "-1" 为默认
     */
    public void setCacheMode(String cacheMode) {
        // Text that is not an integer throws NumberFormatException; the parsed number goes to
        // WebSettings unchecked.
        getSettings().setCacheMode(Integer.parseInt(cacheMode));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous
        // ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (webViewListener != null) {
            webViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Inner, not static, so its methods can reach the outer view's post method and listener field.
     */
    private class NativeBridge {
        @JavascriptInterface
        public void backNative() {
            // JS 回调在后台线程，切回主线程
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs, not when script calls
                    // backNative.
                    if (pageJumpListener != null) {
                        pageJumpListener.onBackNative();
                    }
                }
            });
        }
    }

    /**
     * Implementers must provide all four methods, even those they do not need.
     */
    public interface WebViewListener {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedTitle(WebView view, String title);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface PageJumpListener {
        void onBackNative();
    }
}
