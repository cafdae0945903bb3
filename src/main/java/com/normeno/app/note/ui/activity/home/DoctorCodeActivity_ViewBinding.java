/*
 * Connects DoctorCodeActivity's annotated fields and click handler to the views in its layout, and
 * disconnects them again. The constructor looks up each required view by id and assigns it to the
 * activity's field. It also routes clicks on the QR code image and on the share button to the
 * activity's onClick. It keeps those two views so that unbind can remove their listeners later.
 */
package com.normeno.app.note.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class DoctorCodeActivity_ViewBinding implements Unbinder {
  private DoctorCodeActivity target;

  private View doctorCodeView;

  private View shareToWechatView;

  /**
   * Uses the window's decor view as the root under which every view id is looked up.
   */
  @UiThread
  public DoctorCodeActivity_ViewBinding(DoctorCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorCodeActivity_ViewBinding(final DoctorCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.svl_doctor_code, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mDoctorHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_doctor_head_photo, "field 'mDoctorHeadPhoto'", ImageView.class);
    target.mDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'mDoctorName'", TextView.class);
    target.mDoctorTitle = Utils.findRequiredViewAsType(source, R.id.tv_doctor_title, "field 'mDoctorTitle'", TextView.class);
    target.mInstitution = Utils.findRequiredViewAsType(source, R.id.tv_institution, "field 'mInstitution'", TextView.class);
    target.mGoodsAt = Utils.findRequiredViewAsType(source, R.id.tv_good_at, "field 'mGoodsAt'", TextView.class);
    target.mScanPatientList = Utils.findRequiredViewAsType(source, R.id.rv_scan_patient_list, "field 'mScanPatientList'", RecyclerView.class);
    // This view is both stored in the mDoctorCode field and given the click handler, which is why
    // it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_doctor_code, "field 'mDoctorCode' and method 'onClick'");
    target.mDoctorCode = Utils.castView(view, R.id.iv_doctor_code, "field 'mDoctorCode'", ImageView.class);
    doctorCodeView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share button has no field on the activity. It is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_share_to_weichat, "method 'onClick'");
    shareToWechatView = view;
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
    DoctorCodeActivity target = this.target;
    // A second call to unbind throws, because target was already cleared by the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these fields lets the activity's own null checks, such as the one in onEmptyHook,
    // see that the views are gone.
    target.mStatusViewLayout = null;
    target.mDoctorHeadPhoto = null;
    target.mDoctorName = null;
    target.mDoctorTitle = null;
    target.mInstitution = null;
    target.mGoodsAt = null;
    target.mDoctorCode = null;
    target.mScanPatientList = null;

    doctorCodeView.setOnClickListener(null);
    doctorCodeView = null;
    shareToWechatView.setOnClickListener(null);
    shareToWechatView = null;
  }
}
