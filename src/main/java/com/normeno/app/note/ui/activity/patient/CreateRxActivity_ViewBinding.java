/*
 * Connects CreateRxActivity's views and click handlers through a Butter Knife Unbinder. The
 * constructor looks up fourteen view fields by id and wires seven clickable views to the
 * activity's single onClick, passing the clicked view along. unbind reverses both steps. It nulls
 * the view fields, then removes each listener through the clickable view that was kept in its own
 * field for this purpose.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class CreateRxActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null means the bindings are already cleared.
   */
  private CreateRxActivity target;

  /**
   * The seven clickable views are held only so that unbind can detach their listeners.
   */
  private View viewAddDrug;

  private View viewDiagnosisLayout;

  private View viewDiseaseClassLayout;

  private View viewAlwaysEatDrugLayout;

  private View viewPatientActionLayout;

  private View viewRxTimeLayout;

  private View viewSubmitRx;

  @UiThread
  public CreateRxActivity_ViewBinding(CreateRxActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateRxActivity_ViewBinding(final CreateRxActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which is copied into its own field before
    // its listener is set.
    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type, so a layout change shows up here at bind time.
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.sl_create_rx, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.sv_create_rx_parent, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'mPatientName'", TextView.class);
    target.mPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_patient_sex, "field 'mPatientSex'", TextView.class);
    target.mPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'mPatientAge'", TextView.class);
    target.mPatientTime = Utils.findRequiredViewAsType(source, R.id.tv_patient_time, "field 'mPatientTime'", TextView.class);
    target.mTvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_create_rx_diagnosis, "field 'mTvDiagnosis'", TextView.class);
    target.mTvDiseaseClass = Utils.findRequiredViewAsType(source, R.id.tv_create_rx_disease_class, "field 'mTvDiseaseClass'", TextView.class);
    target.mTvPatientAction = Utils.findRequiredViewAsType(source, R.id.tv_patient_action, "field 'mTvPatientAction'", TextView.class);
    target.mTvAlwaysEatDrug = Utils.findRequiredViewAsType(source, R.id.tv_always_eat_drug, "field 'mTvAlwaysEatDrug'", TextView.class);
    target.mTvRxTime = Utils.findRequiredViewAsType(source, R.id.tv_rx_time, "field 'mTvRxTime'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recommend_drug_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_create_rx_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_tv_recommend_drug_price, "field 'mTotalPrice'", TextView.class);
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view = Utils.findRequiredView(source, R.id.ll_often_use_rx_add_drug, "method 'onClick'");
    viewAddDrug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_rx_diagnosis_layout, "method 'onClick'");
    viewDiagnosisLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_rx_disease_class_layout, "method 'onClick'");
    viewDiseaseClassLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_patient_action_layout, "method 'onClick'");
    viewPatientActionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_always_eat_drug_layout, "method 'onClick'");
    viewAlwaysEatDrugLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rx_time_layout, "method 'onClick'");
    viewRxTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit button uses the same onClick as the six layouts above.
    view = Utils.findRequiredView(source, R.id.tv_submit_rx, "method 'onClick'");
    viewSubmitRx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CreateRxActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once binding ends.
    target.mStatusViewLayout = null;
    target.mNestedScrollView = null;
    target.mPatientName = null;
    target.mPatientSex = null;
    target.mPatientAge = null;
    target.mPatientTime = null;
    target.mTvDiagnosis = null;
    target.mTvDiseaseClass = null;
    target.mTvPatientAction = null;
    target.mTvAlwaysEatDrug = null;
    target.mTvRxTime = null;
    target.mRecyclerView = null;
    target.mBottomLayout = null;
    target.mTotalPrice = null;

    // Each listener captures the target activity, so it is removed from its view before the view
    // field is cleared.
    viewAddDrug.setOnClickListener(null);
    viewAddDrug = null;
    viewDiagnosisLayout.setOnClickListener(null);
    viewDiagnosisLayout = null;
    viewDiseaseClassLayout.setOnClickListener(null);
    viewDiseaseClassLayout = null;
    viewPatientActionLayout.setOnClickListener(null);
    viewPatientActionLayout = null;
    viewAlwaysEatDrugLayout.setOnClickListener(null);
    viewAlwaysEatDrugLayout = null;
    viewRxTimeLayout.setOnClickListener(null);
    viewRxTimeLayout = null;
    viewSubmitRx.setOnClickListener(null);
    viewSubmitRx = null;
  }
}
