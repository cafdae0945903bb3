/*
 * Connects PersonalInfoActivity to its layout by finding four text views and storing them in the
 * activity's fields. It also attaches a click listener to four row layouts, and each listener
 * forwards to the activity's single onClick, which tells the rows apart by view id. The row views
 * are kept in fields so that unbind can detach their listeners as well as null the activity's
 * fields.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Held only so unbind can remove this row's listener; the other three row fields serve the same
   * purpose.
   */
  private View authorizedLayoutView;

  private View sittingNoteLayoutView;

  private View goodLayoutView;

  private View introductionLayoutView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Binds against the decor view, so the lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mShowSitNote = Utils.findRequiredViewAsType(source, R.id.tv_personal_show_sitting_note, "field 'mShowSitNote'", TextView.class);
    target.mShowGoodAt = Utils.findRequiredViewAsType(source, R.id.tv_personal_show_good_at, "field 'mShowGoodAt'", TextView.class);
    target.mShowIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_personal_show_introduction, "field 'mShowIntroduction'", TextView.class);
    target.tv_identity_status = Utils.findRequiredViewAsType(source, R.id.tv_identity_status, "field 'tv_identity_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_info_authorized_layout, "method 'onClick'");
    authorizedLayoutView = view;
    // ButterKnife's debouncing listener ignores a repeat click delivered in the same main-thread
    // pass, which limits a quick double tap to one onClick call and so one opened screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_info_sitting_note_layout, "method 'onClick'");
    sittingNoteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_info_good_layout, "method 'onClick'");
    goodLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_info_introduction_layout, "method 'onClick'");
    introductionLayoutView = view;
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
    PersonalInfoActivity target = this.target;
    // A second unbind throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowSitNote = null;
    target.mShowGoodAt = null;
    target.mShowIntroduction = null;
    target.tv_identity_status = null;

    // Listeners are removed before the references are dropped, so a later click on these rows can
    // no longer reach the activity through this binding.
    authorizedLayoutView.setOnClickListener(null);
    authorizedLayoutView = null;
    sittingNoteLayoutView.setOnClickListener(null);
    sittingNoteLayoutView = null;
    goodLayoutView.setOnClickListener(null);
    goodLayoutView = null;
    introductionLayoutView.setOnClickListener(null);
    introductionLayoutView = null;
  }
}
