/*
 * Connects IdentityAuthenticationStep1Activity's annotated fields to views in the given root. It
 * also routes clicks on tv_next and the three selector rows to onViewClicked. unbind nulls every
 * field and detaches all four listeners, and may run only once.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class IdentityAuthenticationStep1Activity_ViewBinding implements Unbinder {
  private IdentityAuthenticationStep1Activity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener. The row views
   * have no matching field on the activity.
   */
  private View tvNextView;

  private View llOrganizationView;

  private View llDepartmentView;

  private View llProfessionView;

  @UiThread
  public IdentityAuthenticationStep1Activity_ViewBinding(IdentityAuthenticationStep1Activity target) {
    // Uses the window's decor view as the root, so every bound id must be in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthenticationStep1Activity_ViewBinding(final IdentityAuthenticationStep1Activity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes Butter Knife throw here, naming the field
    // in the message, so layout and field types must stay in step.
    target.ibToSelectOrganization = Utils.findRequiredViewAsType(source, R.id.ib_to_select_organization, "field 'ibToSelectOrganization'", ImageButton.class);
    target.ibToSelectDepartment = Utils.findRequiredViewAsType(source, R.id.ib_to_select_department, "field 'ibToSelectDepartment'", ImageButton.class);
    target.ibToSelectProfession = Utils.findRequiredViewAsType(source, R.id.ib_to_select_profession, "field 'ibToSelectProfession'", ImageButton.class);
    // tv_next is both a field and a click target. The same view is cast for the field and given
    // the debouncing listener.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // The debouncing listener ignores a click that arrives while another click is still being
    // handled. This stops a quick double tap from opening step 2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etOrganizationResult = Utils.findRequiredViewAsType(source, R.id.et_organization_result, "field 'etOrganizationResult'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.etDepartmentResult = Utils.findRequiredViewAsType(source, R.id.et_department_result, "field 'etDepartmentResult'", TextView.class);
    target.etProfessionResult = Utils.findRequiredViewAsType(source, R.id.et_profession_result, "field 'etProfessionResult'", TextView.class);
    // The three selector rows bind only a method, so they are looked up without any cast.
    view = Utils.findRequiredView(source, R.id.ll_organization, "method 'onViewClicked'");
    llOrganizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_department, "method 'onViewClicked'");
    llDepartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profession, "method 'onViewClicked'");
    llProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthenticationStep1Activity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibToSelectOrganization = null;
    target.ibToSelectDepartment = null;
    target.ibToSelectProfession = null;
    target.tvNext = null;
    target.etOrganizationResult = null;
    target.et_name = null;
    target.etDepartmentResult = null;
    target.etProfessionResult = null;

    // Listeners are removed from the kept views so they no longer call onViewClicked on the
    // unbound activity.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    llOrganizationView.setOnClickListener(null);
    llOrganizationView = null;
    llDepartmentView.setOnClickListener(null);
    llDepartmentView = null;
    llProfessionView.setOnClickListener(null);
    llProfessionView = null;
  }
}
