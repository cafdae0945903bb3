/*
 * Connects TakeDrugHistoryFragment to its layout with ButterKnife. The constructor finds the
 * refresh layout, status view and list by id and assigns them to the fragment. unbind sets those
 * fields back to null and throws if it is called a second time.
 */
package com.normeno.app.note.ui.fragment.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class TakeDrugHistoryFragment_ViewBinding implements Unbinder {
  private TakeDrugHistoryFragment target;

  @UiThread
  public TakeDrugHistoryFragment_ViewBinding(TakeDrugHistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type. The quoted text names the
    // field in that error message.
    target.mRefreshLayout=Utils.findRequiredViewAsType(source, R.id.srl_take_drug_history, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStatusViewLayout=Utils.findRequiredViewAsType(source, R.id.status_take_drug_history, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mRecyclerView=Utils.findRequiredViewAsType(source, R.id.rv_take_drug_history, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeDrugHistoryFragment target = this.target;
    // The binding can be released only once, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mStatusViewLayout = null;
    target.mRecyclerView = null;
  }
}
