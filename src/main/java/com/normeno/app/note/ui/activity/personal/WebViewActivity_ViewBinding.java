/*
 * Finds the web view and error label of WebViewActivity in the given view tree and stores them in
 * the activity's fields; unbind nulls both and throws if it is called a second time.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.webview.YbmWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // The view must be a YbmWebView because the activity calls its listener and cache methods; any
    // other type fails here at bind time.
    target.wbH5 = Utils.findRequiredViewAsType(source, R.id.wb_h5, "field 'wbH5'", YbmWebView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbH5 = null;
    target.mTvError = null;
  }
}
