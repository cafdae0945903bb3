/*
 * Ties the detail activity's view fields to views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * finds each required view by id, casts it to the field's type and assigns it. unbind reverses
 * this and may run only once.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class UseDrugsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to the bound activity and set back to null in unbind; the null is how a second unbind call
   * is detected.
   */
  private UseDrugsDetailActivity target;

  @UiThread
  public UseDrugsDetailActivity_ViewBinding(UseDrugsDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseDrugsDetailActivity_ViewBinding(UseDrugsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is not of the
    // given class, so the layout and these field types must agree.
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.sl_use_drug_detail, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_use_drug_detail_status, "field 'mStatus'", TextView.class);
    target.mPatientPortrait = Utils.findRequiredViewAsType(source, R.id.iv_use_drug_detail_patient_portrait, "field 'mPatientPortrait'", ImageView.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.tv_use_drug_detail_patient_name, "field 'mPatientName'", TextView.class);
    target.mUseDrugName = Utils.findRequiredViewAsType(source, R.id.tv_use_drug_detail_use_rx_name, "field 'mUseDrugName'", TextView.class);
    target.mUseDrugSex = Utils.findRequiredViewAsType(source, R.id.tv_use_drug_detail_use_rx_sex, "field 'mUseDrugSex'", TextView.class);
    target.mUseDrugAge = Utils.findRequiredViewAsType(source, R.id.tv_use_drug_detail_use_rx_age, "field 'mUseDrugAge'", TextView.class);
    target.mDrugList = Utils.findRequiredViewAsType(source, R.id.rv_use_drug_detail_drugs_list, "field 'mDrugList'", RecyclerView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_use_drug_detail_price, "field 'mPrice'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_use_drug_detail_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // repeated call reaches the exception instead of clearing twice.
    UseDrugsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any code in the activity that reads these fields sees null.
    target.mStatusViewLayout = null;
    target.mStatus = null;
    target.mPatientPortrait = null;
    target.mPatientName = null;
    target.mUseDrugName = null;
    target.mUseDrugSex = null;
    target.mUseDrugAge = null;
    target.mDrugList = null;
    target.mPrice = null;
    target.mTime = null;
  }
}
