/*
 * Binds the confirm button of the step-three screen and forwards its clicks, debounced, to
 * onViewClicked; unbind removes the listener and clears the field.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.roundview.RoundTextView;

public class IdentityAuthenticationStep3Activity_ViewBinding implements Unbinder {
  private IdentityAuthenticationStep3Activity target;

  private View viewConfirm;

  @UiThread
  public IdentityAuthenticationStep3Activity_ViewBinding(IdentityAuthenticationStep3Activity target) {
    // Looks up views under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthenticationStep3Activity_ViewBinding(final IdentityAuthenticationStep3Activity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", RoundTextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no argument, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthenticationStep3Activity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;

    // Removing the listener drops its reference to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
