/*
 * Finds the editor, count label and example label of PersonalModifyInfoActivity in the given view
 * tree and stores them in the activity's fields. unbind nulls those fields and may be called only
 * once.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class PersonalModifyInfoActivity_ViewBinding implements Unbinder {
  private PersonalModifyInfoActivity target;

  @UiThread
  public PersonalModifyInfoActivity_ViewBinding(PersonalModifyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalModifyInfoActivity_ViewBinding(PersonalModifyInfoActivity target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view has another type, rather
    // than leaving a null field for setupViews to hit.
    target.mDes = Utils.findRequiredViewAsType(source, R.id.et_modify_info_description, "field 'mDes'", EditText.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.tv_modify_info_show_num, "field 'mTextNum'", TextView.class);
    target.mExample = Utils.findRequiredViewAsType(source, R.id.tv_modify_info_show_example, "field 'mExample'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModifyInfoActivity target = this.target;
    // The target is cleared first, so a second call fails here and never nulls the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDes = null;
    target.mTextNum = null;
    target.mExample = null;
  }
}
