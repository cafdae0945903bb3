/*
 * Connects PatientDetailSettingActivity's remark EditText: the constructor finds it by id under
 * the given root, and unbind clears the field. unbind works once, and a second call throws.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class PatientDetailSettingActivity_ViewBinding implements Unbinder {
  private PatientDetailSettingActivity target;

  @UiThread
  public PatientDetailSettingActivity_ViewBinding(PatientDetailSettingActivity target) {
    // With no root given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientDetailSettingActivity_ViewBinding(PatientDetailSettingActivity target, View source) {
    this.target = target;

    // Throws if et_remark_name is missing or is not an EditText.
    target.etRemarkName = Utils.findRequiredViewAsType(source, R.id.et_remark_name, "field 'etRemarkName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientDetailSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemarkName = null;
  }
}
