/*
 * Assigns the fans screen's list, status layout and refresh layout from the layout by id and type;
 * no click listeners are bound, and unbind nulls the three fields.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class MyFansListActivity_ViewBinding implements Unbinder {
  private MyFansListActivity target;

  @UiThread
  public MyFansListActivity_ViewBinding(MyFansListActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFansListActivity_ViewBinding(MyFansListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_fans_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_my_fans, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_fans_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansListActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks keep late callbacks from touching the views.
    target.mRecyclerView = null;
    target.mStatusViewLayout = null;
    target.mRefreshLayout = null;
  }
}
