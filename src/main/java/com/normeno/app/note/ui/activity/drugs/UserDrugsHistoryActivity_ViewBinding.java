/*
 * Assigns the history activity's three view fields and sends clicks on the search entry to its
 * onClick method. unbind removes the listener and nulls everything, and may run only once.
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
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class UserDrugsHistoryActivity_ViewBinding implements Unbinder {
  private UserDrugsHistoryActivity target;

  /**
   * The search entry has no field in the activity; it is kept here only so unbind can detach its
   * listener.
   */
  private View searchEntryView;

  @UiThread
  public UserDrugsHistoryActivity_ViewBinding(UserDrugsHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDrugsHistoryActivity_ViewBinding(final UserDrugsHistoryActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_use_drugs_history, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_use_drugs_history, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_use_drugs_history_list, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up as a plain view because only its click is needed; a missing id throws with the
    // quoted method name.
    searchEntryView = Utils.findRequiredView(source, R.id.et_use_drugs_history, "method 'onClick'");
    ((View) searchEntryView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded as-is, so the activity tells callers apart by the view's
        // id. The debouncing listener drops a quick repeat click.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDrugsHistoryActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mStatusViewLayout = null;
    target.mRecyclerView = null;

    // The anonymous listener captures the activity, so removing it drops that reference along with
    // the view's.
    searchEntryView.setOnClickListener(null);
    searchEntryView = null;
  }
}
