/*
 * Connects the annotated fields of MedicalRecordInputActivity to the views in its layout and
 * routes taps on the two clear buttons to its onClick. The constructors look up each required view
 * by id with the expected type, and they also store the clear buttons here so unbind can remove
 * their listeners. unbind nulls every bound field and listener and can run once per binding.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class MedicalRecordInputActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null marks a binding that has already been
   * released.
   */
  private MedicalRecordInputActivity target;

  /**
   * Kept only so unbind can detach the click listeners from the clear buttons.
   */
  private View viewClearFirst;

  private View viewClearSecond;

  @UiThread
  public MedicalRecordInputActivity_ViewBinding(MedicalRecordInputActivity target) {
    // Uses the decor view of the window as the search root, so the layout must already be set on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalRecordInputActivity_ViewBinding(final MedicalRecordInputActivity target,
      View source) {
    this.target = target;

    View view;
    target.mInputFirstTitle = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_input_title_first, "field 'mInputFirstTitle'", TextView.class);
    target.mEtInputFirst = Utils.findRequiredViewAsType(source, R.id.et_medical_record_input_first, "field 'mEtInputFirst'", EditText.class);
    // Each clear button is looked up as a plain view first, so one reference serves both the typed
    // field and the listener; DebouncingOnClickListener drops rapid repeat clicks before it calls
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_medical_record_input_clear_first, "field 'mClearAllFirst' and method 'onClick'");
    target.mClearAllFirst = Utils.castView(view, R.id.tv_medical_record_input_clear_first, "field 'mClearAllFirst'", TextView.class);
    viewClearFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShowNumFirst = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_input_show_num_first, "field 'mShowNumFirst'", TextView.class);
    target.mMInputSecondLayout = Utils.findRequiredViewAsType(source, R.id.ll_edical_record_input_second_layout, "field 'mMInputSecondLayout'", LinearLayout.class);
    target.mInputSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_input_title_second, "field 'mInputSecondTitle'", TextView.class);
    target.mEtInputSecond = Utils.findRequiredViewAsType(source, R.id.et_medical_record_input_second, "field 'mEtInputSecond'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_medical_record_input_clear_second, "field 'mClearAllSecond' and method 'onClick'");
    target.mClearAllSecond = Utils.castView(view, R.id.tv_medical_record_input_clear_second, "field 'mClearAllSecond'", TextView.class);
    viewClearSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShowNumSecond = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_input_show_num_second, "field 'mShowNumSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalRecordInputActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputFirstTitle = null;
    target.mEtInputFirst = null;
    target.mClearAllFirst = null;
    target.mShowNumFirst = null;
    target.mMInputSecondLayout = null;
    target.mInputSecondTitle = null;
    target.mEtInputSecond = null;
    target.mClearAllSecond = null;
    target.mShowNumSecond = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    viewClearFirst.setOnClickListener(null);
    viewClearFirst = null;
    viewClearSecond.setOnClickListener(null);
    viewClearSecond = null;
  }
}
