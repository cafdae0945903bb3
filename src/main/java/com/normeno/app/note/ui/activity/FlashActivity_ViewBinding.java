/*
 * Connects FlashActivity's annotated view fields and its skip click handler to views found under a
 * root view, and undoes both on unbind.
 */
package com.normeno.app.note.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  private View llSkipView;

  @UiThread
  public FlashActivity_ViewBinding(FlashActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashActivity_ViewBinding(final FlashActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout, and the quoted field name
    // appears in the message.
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_skip, "field 'llSkip' and method 'onClick'");
    target.llSkip = Utils.castView(view, R.id.ll_skip, "field 'llSkip'", LinearLayout.class);
    // The view is kept so unbind can remove its listener.
    llSkipView = view;
    // The debouncing listener filters out repeated taps in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAdView = Utils.findRequiredViewAsType(source, R.id.rl_ad_view, "field 'rlAdView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashActivity target = this.target;
    // A second unbind throws, so it may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, FlashActivity code that touches them must handle null, as
    // updateCountDown does.
    target.tvCountDown = null;
    target.llSkip = null;
    target.rlAdView = null;

    llSkipView.setOnClickListener(null);
    llSkipView = null;
  }
}
