/*
 * Connects the activity's fields and click handlers to views in its layout. The constructor looks
 * up each required view by id and assigns it to the matching field. It then gives six layout rows
 * debouncing listeners that all forward to target.onClick, which chooses the action by view id.
 * unbind undoes this by clearing the fields, removing the listeners and dropping the references,
 * and it throws if it is called a second time.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class CreateOftenUsePrescriptionActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private CreateOftenUsePrescriptionActivity target;
    /**
     * These six clickable views are kept only so that unbind can detach their listeners.
     */
    private View viewAddDrug;
    private View viewDiagnosis;
    private View viewDiseaseClass;
    private View viewPatientAction;
    private View viewAlwaysEatDrug;
    private View viewRxTime;

    @UiThread
    public CreateOftenUsePrescriptionActivity_ViewBinding(CreateOftenUsePrescriptionActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOftenUsePrescriptionActivity_ViewBinding(final CreateOftenUsePrescriptionActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a wrong type fails at once with an exception that includes the given
        // description, such as "field 'mNestedScrollView'".
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.sv_create_prescription_parent, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mTvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_create_prescription_diagnosis, "field 'mTvDiagnosis'", TextView.class);
        target.mTvDiseaseClass = Utils.findRequiredViewAsType(source, R.id.tv_create_prescription_disease_class, "field 'mTvDiseaseClass'", TextView.class);
        target.mTvPatientAction = Utils.findRequiredViewAsType(source, R.id.tv_patient_action, "field 'mTvPatientAction'", TextView.class);
        target.mTvAlwaysEatDrug = Utils.findRequiredViewAsType(source, R.id.tv_always_eat_drug, "field 'mTvAlwaysEatDrug'", TextView.class);
        target.mTvRxTime = Utils.findRequiredViewAsType(source, R.id.tv_rx_time, "field 'mTvRxTime'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recommend_drug_list, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_often_use_prescription_add_drug, "method 'onClick'");
        viewAddDrug = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, so one press opens a
        // screen or picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_prescription_diagnosis_layout, "method 'onClick'");
        viewDiagnosis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_prescription_disease_class_layout, "method 'onClick'");
        viewDiseaseClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_patient_action_layout, "method 'onClick'");
        viewPatientAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_always_eat_drug_layout, "method 'onClick'");
        viewAlwaysEatDrug = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rx_time_layout, "method 'onClick'");
        viewRxTime = view;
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
        CreateOftenUsePrescriptionActivity target = this.target;
        // Guards against a second unbind, because by then the fields and listeners are already
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a later call trips the guard above even if a step below fails.
        this.target = null;

        target.mNestedScrollView = null;
        target.mTvDiagnosis = null;
        target.mTvDiseaseClass = null;
        target.mTvPatientAction = null;
        target.mTvAlwaysEatDrug = null;
        target.mTvRxTime = null;
        target.mRecyclerView = null;

        // Removing each listener drops its reference to the activity, and the view field is then
        // cleared.
        viewAddDrug.setOnClickListener(null);
        viewAddDrug = null;
        viewDiagnosis.setOnClickListener(null);
        viewDiagnosis = null;
        viewDiseaseClass.setOnClickListener(null);
        viewDiseaseClass = null;
        viewPatientAction.setOnClickListener(null);
        viewPatientAction = null;
        viewAlwaysEatDrug.setOnClickListener(null);
        viewAlwaysEatDrug = null;
        viewRxTime.setOnClickListener(null);
        viewRxTime = null;
    }
}
