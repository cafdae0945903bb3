/*
 * Connects the step-two activity to its layout: each annotated field is looked up by id under a
 * root view and cast to its type. The user icon, the commit button and the two delete icons also
 * get click listeners that forward to onViewClicked. unbind undoes both so the views and the
 * activity can be released.
 */
package com.normeno.app.note.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.UploadImageStatusView;

public class IdentityAuthenticationStep2Activity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field; a second unbind finds it null and throws.
   */
  private IdentityAuthenticationStep2Activity target;

  /**
   * The four clickable views are kept separately so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View viewUserIcon;

  private View viewCommit;

  private View viewCertificationDelete;

  private View viewWorkCertificatesDelete;

  @UiThread
  public IdentityAuthenticationStep2Activity_ViewBinding(IdentityAuthenticationStep2Activity target) {
    // Uses the window's decor view as the root, so it must run after the content view is set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthenticationStep2Activity_ViewBinding(final IdentityAuthenticationStep2Activity target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws, and the description string names the field and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon' and method 'onViewClicked'");
    target.ivUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    viewUserIcon = view;
    // The debouncing listener lets a burst of rapid taps through only once before onViewClicked,
    // which matters for the commit button that starts a network submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views are found and cast in one call and get no listener.
    target.ivToRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_to_right_arrow, "field 'ivToRightArrow'", ImageView.class);
    target.uploadImgDoctorCertification = Utils.findRequiredViewAsType(source, R.id.upload_img_doctor_certification, "field 'uploadImgDoctorCertification'", UploadImageStatusView.class);
    target.uploadImgWorkCertificates = Utils.findRequiredViewAsType(source, R.id.upload_img_work_certificates, "field 'uploadImgWorkCertificates'", UploadImageStatusView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_certification_img_delete, "field 'ivCertificationImgDelete' and method 'onViewClicked'");
    target.ivCertificationImgDelete = Utils.castView(view, R.id.iv_certification_img_delete, "field 'ivCertificationImgDelete'", ImageView.class);
    viewCertificationDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_work_certificates_img_delete, "field 'ivWorkCertificatesImgDelete' and method 'onViewClicked'");
    target.ivWorkCertificatesImgDelete = Utils.castView(view, R.id.iv_work_certificates_img_delete, "field 'ivWorkCertificatesImgDelete'", ImageView.class);
    viewWorkCertificatesDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthenticationStep2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivUserIcon = null;
    target.ivToRightArrow = null;
    target.uploadImgDoctorCertification = null;
    target.uploadImgWorkCertificates = null;
    target.tvCommit = null;
    target.ivCertificationImgDelete = null;
    target.ivWorkCertificatesImgDelete = null;

    // Each anonymous listener holds the activity, so clearing it removes that reference from the
    // view.
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewCertificationDelete.setOnClickListener(null);
    viewCertificationDelete = null;
    viewWorkCertificatesDelete.setOnClickListener(null);
    viewWorkCertificatesDelete = null;
  }
}
