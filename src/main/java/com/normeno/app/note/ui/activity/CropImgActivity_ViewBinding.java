/*
 * Binds CropImgActivity's cvlRect field to the R.id.cvl_rect view and clears it on unbind. The
 * one-argument constructor searches from the window's decor view. Each binding can be unbound
 * once; a second unbind throws IllegalStateException.
 */
package com.normeno.app.note.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.cropview.ClipViewLayout;

public class CropImgActivity_ViewBinding implements Unbinder {
  private CropImgActivity target;

  @UiThread
  public CropImgActivity_ViewBinding(CropImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImgActivity_ViewBinding(CropImgActivity target, View source) {
    this.target = target;

    // Lookup fails with an exception if the view is absent or is not a ClipViewLayout.
    target.cvlRect = Utils.findRequiredViewAsType(source, R.id.cvl_rect, "field 'cvlRect'", ClipViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.cvlRect = null;
  }
}
