/*
 * Connects PatientDetailActivity's fields and clicks to its layout. The constructor looks up each
 * required view by id under the given root and stores it in the activity's fields. Five clickable
 * views are routed to target.onClick through debouncing listeners and are also kept here, so
 * unbind can detach their listeners before clearing the activity's fields. After one unbind,
 * target is null and a second call throws.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.roundview.RoundTextView;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class PatientDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private PatientDetailActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View patientInfoView;

  private View chatView;

  private View tabRecordsView;

  private View tabTakeDrugView;

  private View tabRecommendView;

  @UiThread
  public PatientDetailActivity_ViewBinding(PatientDetailActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientDetailActivity_ViewBinding(final PatientDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if rl_content is absent or not a RelativeLayout. The quoted field name goes into that
    // error message.
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.mPatientPortrait = Utils.findRequiredViewAsType(source, R.id.iv_patient_detail_portrait, "field 'mPatientPortrait'", ImageView.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_name, "field 'mPatientName'", TextView.class);
    target.mPatientRemark = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_remark, "field 'mPatientRemark'", TextView.class);
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.mStatusViewLayout, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // tv_chat is needed both as the mChat field and as a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'mChat' and method 'onClick'");
    target.mChat = Utils.castView(view, R.id.tv_chat, "field 'mChat'", RoundTextView.class);
    chatView = view;
    // The debouncing listener collapses rapid repeat taps into one call, so the chat screen is not
    // opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mllChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'mllChat'", LinearLayout.class);
    // cl_patient_info has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.cl_patient_info, "method 'onClick'");
    patientInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHistoryContainer = Utils.findRequiredViewAsType(source, R.id.fl_patient_detail_history, "field 'mHistoryContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_patient_detail_tab_records, "method 'onClick'");
    tabRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient_detail_tab_take_drug, "method 'onClick'");
    tabTakeDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient_detail_tab_recommend, "method 'onClick'");
    tabRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.mPatientPortrait = null;
    target.mPatientName = null;
    target.mPatientRemark = null;
    target.mStatusViewLayout = null;
    target.mRecyclerView = null;
    target.mChat = null;
    target.mllChat = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which capture target.
    chatView.setOnClickListener(null);
    chatView = null;
    patientInfoView.setOnClickListener(null);
    patientInfoView = null;
    target.mHistoryContainer = null;
    tabRecordsView.setOnClickListener(null);
    tabRecordsView = null;
    tabTakeDrugView.setOnClickListener(null);
    tabTakeDrugView = null;
    tabRecommendView.setOnClickListener(null);
    tabRecommendView = null;
  }
}
