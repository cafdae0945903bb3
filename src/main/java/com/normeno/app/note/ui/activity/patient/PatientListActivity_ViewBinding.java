/*
 * Connects PatientListActivity's back arrow: the constructor finds the view by id, stores it in
 * mBack and routes its clicks to target.onClick through a debouncing listener. unbind clears the
 * field and the listener, and a second unbind throws because target is already null.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class PatientListActivity_ViewBinding implements Unbinder {
  private PatientListActivity target;

  private View backView;

  @UiThread
  public PatientListActivity_ViewBinding(PatientListActivity target) {
    // With no root given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientListActivity_ViewBinding(final PatientListActivity target, View source) {
    this.target = target;

    View view;
    // The same view backs both the mBack field and the click handler, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_patient_list_title_back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.iv_patient_list_title_back, "field 'mBack'", ImageView.class);
    backView = view;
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
    PatientListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
