/*
 * Connects SearchMedicinalActivity's view fields to views found by id under a root view, and sends
 * clicks on the back, clear, search and delete-history views to its onClick. The constructor does
 * every lookup at once; unbind reverses it by clearing the fields and click listeners, and may run
 * only once.
 */
package com.normeno.app.note.ui.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.BadgeView;
import com.normeno.app.note.widget.flowLayout.TagFlowLayout;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class SearchMedicinalActivity_ViewBinding implements Unbinder {
  private SearchMedicinalActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View delHistoryView;

  private View searchView;

  private View clearView;

  private View leftView;

  @UiThread
  public SearchMedicinalActivity_ViewBinding(SearchMedicinalActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMedicinalActivity_ViewBinding(final SearchMedicinalActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message, so the layout must contain every bound id.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_search_history, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mSearchHistory = Utils.findRequiredViewAsType(source, R.id.cl_search_history, "field 'mSearchHistory'", ConstraintLayout.class);
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.tv_search_history_text, "field 'mSearchText'", TextView.class);
    target.mMedicinalName = Utils.findRequiredViewAsType(source, R.id.et_medicinal_name, "field 'mMedicinalName'", EditText.class);
    // The clear view is both a field and a click target, so it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClear' and method 'onClick'");
    target.mClear = Utils.castView(view, R.id.iv_clear, "field 'mClear'", ImageView.class);
    clearView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layoutStatusView = Utils.findRequiredViewAsType(source, R.id.layout_status_view, "field 'layoutStatusView'", StatusViewLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_del_history, "field 'ivDelHistory' and method 'onClick'");
    target.ivDelHistory = Utils.castView(view, R.id.iv_del_history, "field 'ivDelHistory'", ImageView.class);
    delHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSearchTip = Utils.findRequiredViewAsType(source, R.id.tv_search_tip, "field 'tvSearchTip'", TextView.class);
    target.mFuzzySearchList = Utils.findRequiredViewAsType(source, R.id.rv_fuzzy_search_list, "field 'mFuzzySearchList'", RecyclerView.class);
    // The cart container is bound as a plain View; the activity only changes its visibility.
    target.mRxViewLayout = Utils.findRequiredView(source, R.id.search_medicinal_rx_cart, "field 'mRxViewLayout'");
    target.mRxCartNum = Utils.findRequiredViewAsType(source, R.id.tv_rx_cart_num, "field 'mRxCartNum'", BadgeView.class);
    // The back and search views have no field; they are kept only so their listeners can be
    // removed.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    searchView = view;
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
    SearchMedicinalActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.mFlowLayout = null;
    target.mSearchHistory = null;
    target.mSearchText = null;
    target.mMedicinalName = null;
    target.mClear = null;
    target.mRecyclerView = null;
    target.layoutStatusView = null;
    target.ivDelHistory = null;
    target.tvSearchTip = null;
    target.mFuzzySearchList = null;
    target.mRxViewLayout = null;
    target.mRxCartNum = null;

    // Listeners are removed so the views no longer hold handlers that reference the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    delHistoryView.setOnClickListener(null);
    delHistoryView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
