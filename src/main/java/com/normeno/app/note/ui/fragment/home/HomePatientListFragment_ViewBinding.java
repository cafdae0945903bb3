/*
 * Binds HomePatientListFragment's three view fields by id from a source view when constructed, and
 * sets them back to null on unbind.
 */
package com.normeno.app.note.ui.fragment.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class HomePatientListFragment_ViewBinding implements Unbinder {
  private HomePatientListFragment target;

  @UiThread
  public HomePatientListFragment_ViewBinding(HomePatientListFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type throws instead of leaving the
    // field null.
    target.rvPatientList = Utils.findRequiredViewAsType(source, R.id.rv_patient_list, "field 'rvPatientList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutStatusView = Utils.findRequiredViewAsType(source, R.id.layout_status_view, "field 'layoutStatusView'", StatusViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePatientListFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated unbind is detected by
    // the check above.
    this.target = null;

    target.rvPatientList = null;
    target.refreshLayout = null;
    target.layoutStatusView = null;
  }
}
