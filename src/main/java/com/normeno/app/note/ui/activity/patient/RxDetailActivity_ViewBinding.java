/*
 * Connects RxDetailActivity's four view fields and its two button clicks to the views under a root
 * view, and releases them in unbind. Both buttons forward to the activity's single onClick, which
 * branches on the view id. The binding holds the activity until unbind, which may run only once.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class RxDetailActivity_ViewBinding implements Unbinder {
  private RxDetailActivity target;

  private View invalidRxView;

  private View updateRxView;

  @UiThread
  public RxDetailActivity_ViewBinding(RxDetailActivity target) {
    // The window's decor view is used as the root, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RxDetailActivity_ViewBinding(final RxDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_recommend_drug_detail, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mShowDiagnosis = Utils.findRequiredViewAsType(source, R.id.iv_show_diagnosis_url, "field 'mShowDiagnosis'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_rx_detail_invalid_rx, "field 'mInvalidRx' and method 'onClick'");
    target.mInvalidRx = Utils.castView(view, R.id.tv_rx_detail_invalid_rx, "field 'mInvalidRx'", TextView.class);
    // The button is kept in a field so unbind can remove its listener later.
    invalidRxView = view;
    // The debouncing wrapper filters rapid repeat taps before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rx_detail_update_rx, "field 'mUpdateRx' and method 'onClick'");
    target.mUpdateRx = Utils.castView(view, R.id.tv_rx_detail_update_rx, "field 'mUpdateRx'", TextView.class);
    updateRxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RxDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusViewLayout = null;
    target.mShowDiagnosis = null;
    target.mInvalidRx = null;
    target.mUpdateRx = null;

    // Clearing the listeners drops the anonymous classes' reference to the activity, which they
    // captured as target.
    invalidRxView.setOnClickListener(null);
    invalidRxView = null;
    updateRxView.setOnClickListener(null);
    updateRxView = null;
  }
}
