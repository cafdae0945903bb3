/*
 * Assigns the search activity's view fields and wires four click targets, clear, back, search and
 * delete-history, to its onClick method. The clear icon is both a field and a click target, so it
 * is found once and cast into the field. unbind nulls every field, detaches each listener and may
 * run only once.
 */
package com.normeno.app.note.ui.activity.drugs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.app.note.widget.flowLayout.TagFlowLayout;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class SearchUserDrugHistoryActivity_ViewBinding implements Unbinder {
  private SearchUserDrugHistoryActivity target;

  /**
   * The four click views are kept only so unbind can detach their listeners; back, search and
   * delete-history have no field in the activity.
   */
  private View clearView;

  private View backView;

  private View searchView;

  private View delHistoryView;

  @UiThread
  public SearchUserDrugHistoryActivity_ViewBinding(SearchUserDrugHistoryActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchUserDrugHistoryActivity_ViewBinding(final SearchUserDrugHistoryActivity target,
      View source) {
    this.target = target;

    target.mSearchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_search_history_layout, "field 'mSearchHistoryLayout'", LinearLayout.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.et_patient_name, "field 'mPatientName'", EditText.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_search_history, "field 'mFlowLayout'", TagFlowLayout.class);
    // Found once and then cast, so the mClear field and the click listener share the same view
    // instance. A missing or mistyped view throws with both uses named.
    clearView = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClear' and method 'onClick'");
    target.mClear = Utils.castView(clearView, R.id.iv_clear, "field 'mClear'", ImageView.class);
    ((View) clearView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each debouncing listener drops a quick repeat click and passes the clicked view on, and
        // onClick then chooses the action by its id.
        target.onClick(p0);
      }
    });
    // Each required lookup throws with the quoted field name if the id is missing or the view is
    // the wrong class.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layoutStatusView = Utils.findRequiredViewAsType(source, R.id.layout_status_view, "field 'layoutStatusView'", StatusViewLayout.class);
    // The back button is found only as a plain view, since just its click is used.
    backView = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ((View) backView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search button follows the same pattern and triggers a first-page search in the activity.
    searchView = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    ((View) searchView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    delHistoryView = Utils.findRequiredView(source, R.id.iv_del_history, "method 'onClick'");
    ((View) delHistoryView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserDrugHistoryActivity target = this.target;
    // Nulling target before clearing means a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchHistoryLayout = null;
    target.mPatientName = null;
    target.mFlowLayout = null;
    target.mClear = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.layoutStatusView = null;

    // Each anonymous listener captures the activity, so removing all four drops those references
    // along with the views.
    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    delHistoryView.setOnClickListener(null);
    delHistoryView = null;
  }
}
