/*
 * Connects PatientListFragment to its layout with ButterKnife. The constructor looks up each
 * required view by id, casts it and stores it in the fragment's matching field. The add, search
 * and back views also get a debouncing listener that forwards to the fragment's onClick, and they
 * are kept in fields so unbind can detach those listeners. unbind clears all references once and
 * throws if it is called again.
 */
package com.normeno.app.note.ui.fragment.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.IndexBar.IndexBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class PatientListFragment_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is detected.
   */
  private PatientListFragment target;

  /**
   * The three click views are held here only so unbind can remove their listeners and drop the
   * references.
   */
  private View addPatientView;

  private View searchView;

  private View titleBackView;

  @UiThread
  public PatientListFragment_ViewBinding(final PatientListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type. The quoted text names the
    // field in that error message.
    target.mStatusViewLayout=Utils.findRequiredViewAsType(source, R.id.status_patient_note, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mRecyclerView=Utils.findRequiredViewAsType(source, R.id.rv_patient_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar=Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mIndexBar'", IndexBar.class);
    // This view feeds both a field and a click handler, so it is looked up once and then cast
    // separately.
    view = Utils
        .findRequiredView(source, R.id.iv_patient_list_add, "field 'mAddPatient' and method 'onClick'");
    target.mAddPatient=Utils
        .castView(view, R.id.iv_patient_list_add, "field 'mAddPatient'", ImageView.class);
    addPatientView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShowPatientNum=Utils.findRequiredViewAsType(source, R.id.tv_patient_num, "field 'mShowPatientNum'", TextView.class);
    // This view is used only for the click and has no fragment field.
    view = Utils
        .findRequiredView(source, R.id.rl_patient_list_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils
        .findRequiredView(source, R.id.iv_patient_list_title_back, "method 'onClick'");
    titleBackView = view;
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
    PatientListFragment target = this.target;
    // The binding can be released only once, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusViewLayout = null;
    target.mRecyclerView = null;
    target.mIndexBar = null;
    target.mAddPatient = null;
    target.mShowPatientNum = null;

    // Listeners are removed before the references are nulled, so these views stop calling into the
    // fragment.
    addPatientView.setOnClickListener(null);
    addPatientView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
