/*
 * Binds HomeWaitTaskFragment's refresh layout, status view and list by id from a source view when
 * constructed, and sets them back to null on unbind.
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

public class HomeWaitTaskFragment_ViewBinding implements Unbinder {
  private HomeWaitTaskFragment target;

  @UiThread
  public HomeWaitTaskFragment_ViewBinding(HomeWaitTaskFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a mismatched view type throws instead of binding
    // null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_home_wait_task, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_home_wait_task, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_wait_task_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWaitTaskFragment target = this.target;
    // A second unbind sees the cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated unbind is caught by the
    // check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mStatusViewLayout = null;
    target.mRecyclerView = null;
  }
}
