package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.app.note.widget.EditTextWithDel;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

/**
 * Connects SearchDiagnosisActivity's input, refresh layout, status layout and list fields to views
 * under a root view. It also routes the cancel button to the activity's onClick and releases all
 * of these in unbind. Only the cancel view is kept, because it alone needs its listener removed
 * later. unbind may run only once.
 */
public class SearchDiagnosisActivity_ViewBinding implements Unbinder {
  private SearchDiagnosisActivity target;

  private View cancelView;

  @UiThread
  public SearchDiagnosisActivity_ViewBinding(SearchDiagnosisActivity target) {
    // The decor view is the default root, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDiagnosisActivity_ViewBinding(final SearchDiagnosisActivity target, View source) {
    this.target = target;

    View view;
    target.mDiagnosisName = Utils.findRequiredViewAsType(source, R.id.et_diagnosis_name, "field 'mDiagnosisName'", EditTextWithDel.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_diagnosis, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_diagnosis, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mDiagnosisList = Utils.findRequiredViewAsType(source, R.id.rv_diagnosis_list, "field 'mDiagnosisList'", RecyclerView.class);
    // The cancel button has no field in the activity; it is looked up only to attach the click
    // forwarder.
    view = Utils.findRequiredView(source, R.id.tv_search_diagnosis_cancel, "method 'onClick'");
    cancelView = view;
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
    SearchDiagnosisActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiagnosisName = null;
    target.mRefreshLayout = null;
    target.mStatusViewLayout = null;
    target.mDiagnosisList = null;

    // Removing the listener drops the forwarder's captured reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
