/*
 * Binds the consulting-fee screen's views to fields on a SettingConsultingFeeActivity and routes
 * clicks on the money row to the activity's onClick. The constructor fills every field and
 * attaches the listener. unbind() then nulls those same fields and detaches the listener, so it
 * can run only once per binding.
 */
package com.normeno.app.note.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class SettingConsultingFeeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(). A null value marks the binding as already cleared.
   */
  private SettingConsultingFeeActivity target;

  /**
   * Keeps the money row so unbind() can remove the click listener it was given.
   */
  private View llMoneyView;

  @UiThread
  public SettingConsultingFeeActivity_ViewBinding(SettingConsultingFeeActivity target) {
    // Uses the window's decor view as the root, so every id below must exist somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingConsultingFeeActivity_ViewBinding(SettingConsultingFeeActivity target, View source
  ) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. A
    // layout change that drops any of these ids fails here, at bind time.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'",TextView.class);
    target.tvCf0 = Utils.findRequiredViewAsType(source, R.id.tv_cf_0, "field 'tvCf0'", TextView.class);
    target.tvCf1 = Utils.findRequiredViewAsType(source, R.id.tv_cf_1, "field 'tvCf1'", TextView.class);
    target.tvCf2 = Utils.findRequiredViewAsType(source, R.id.tv_cf_2, "field 'tvCf2'", TextView.class);
    target.tvCf3 = Utils.findRequiredViewAsType(source, R.id.tv_cf_3, "field 'tvCf3'", TextView.class);
    target.tvCf4 = Utils.findRequiredViewAsType(source, R.id.tv_cf_4, "field 'tvCf4'", TextView.class);
    target.tvCf5 = Utils.findRequiredViewAsType(source, R.id.tv_cf_5, "field 'tvCf5'", TextView.class);
    target.tvCf6 = Utils.findRequiredViewAsType(source, R.id.tv_cf_6, "field 'tvCf6'", TextView.class);
    // The money row is looked up once as a plain View because it serves both as a field and as a
    // click source. The description string names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.ll_money, "field 'llMoney' and method 'onClick'");
    target.llMoney = Utils.castView(view, R.id.ll_money, "field 'llMoney'",LinearLayout.class);
    llMoneyView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'ivLeftIcon'",ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingConsultingFeeActivity target = this.target;
    // A second unbind() fails fast here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvCf0 = null;
    target.tvCf1 = null;
    target.tvCf2 = null;
    target.tvCf3 = null;
    target.tvCf4 = null;
    target.tvCf5 = null;
    target.tvCf6 = null;
    target.llMoney = null;
    target.ivLeftIcon = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    llMoneyView.setOnClickListener(null);
    llMoneyView = null;
  }
}
