/*
 * Assigns AllDrugsActivity's view fields from their layout ids, sends taps on the cart view to its
 * onClick, and unbind reverses both steps. The one-argument constructor searches the window's
 * decor view. Each lookup fails when a required view is missing or has the wrong type.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.app.note.widget.BadgeView;
import com.normeno.lib.widgets.roundview.RoundRelativeLayout;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class AllDrugsActivity_ViewBinding implements Unbinder {
  private AllDrugsActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View rxCartView;

  @UiThread
  public AllDrugsActivity_ViewBinding(AllDrugsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllDrugsActivity_ViewBinding(final AllDrugsActivity target, View source) {
    this.target = target;

    View view;
    target.mClassList = Utils.findRequiredViewAsType(source, R.id.rv_all_drugs_class, "field 'mClassList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_all_drugs, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_all_drugs, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mDrugList = Utils.findRequiredViewAsType(source, R.id.rv_drugs_list, "field 'mDrugList'", RecyclerView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.ll_all_drug_search, "field 'mSearch'", RoundRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.all_drugs_rx_cart, "field 'mRxViewLayout' and method 'onClick'");
    target.mRxViewLayout = view;
    rxCartView = view;
    // The debouncing wrapper drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRxCartNum = Utils.findRequiredViewAsType(source, R.id.tv_rx_cart_num, "field 'mRxCartNum'", BadgeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDrugsActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassList = null;
    target.mRefreshLayout = null;
    target.mStatusViewLayout = null;
    target.mDrugList = null;
    target.mSearch = null;
    target.mRxViewLayout = null;
    target.mRxCartNum = null;

    // Removing the listener also drops its reference to the activity.
    rxCartView.setOnClickListener(null);
    rxCartView = null;
  }
}
