/*
 * Connects CommonUsedWordsActivity's annotated fields to views found in the given root, and routes
 * clicks on ll_add to the activity's onClick. unbind reverses this by nulling the fields and
 * detaching the listener. It must be called only once per binding.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class CommonUsedWordsActivity_ViewBinding implements Unbinder {
  private CommonUsedWordsActivity target;

  private View llAddView;

  @UiThread
  public CommonUsedWordsActivity_ViewBinding(CommonUsedWordsActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonUsedWordsActivity_ViewBinding(final CommonUsedWordsActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.mStatusViewLayout, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    // ll_add is both a field and a click target. The view is fetched once, cast for the field, and
    // kept in llAddView so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onClick'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while another click is still
    // being handled, so a fast double tap opens the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonUsedWordsActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusViewLayout = null;
    target.mRecyclerView = null;
    target.tvButton = null;
    target.llAdd = null;

    llAddView.setOnClickListener(null);
    llAddView = null;
  }
}
