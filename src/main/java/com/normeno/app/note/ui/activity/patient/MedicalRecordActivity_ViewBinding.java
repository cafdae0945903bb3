/*
 * Connects MedicalRecordActivity to its layout. The constructor looks up each annotated view by
 * id, stores it in the activity's field, and attaches a debouncing click listener to the five
 * clickable views; each listener forwards to the activity's onClick. unbind reverses this: it
 * nulls the activity's view fields, removes the listeners from the views kept in this object, and
 * fails if it is called twice.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class MedicalRecordActivity_ViewBinding implements Unbinder {
    private MedicalRecordActivity target;

    @UiThread
    public MedicalRecordActivity_ViewBinding(MedicalRecordActivity target) {
        // With no source view given, the activity window's decor view is used as the root for
        // every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalRecordActivity_ViewBinding(final MedicalRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or has the wrong
        // type; the quoted name identifies the field in that error.
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.svl_medical_record, "field 'mStatusViewLayout'", StatusViewLayout.class);
        target.mTvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_patient_name, "field 'mTvPatientName'", TextView.class);
        target.mTvPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_patient_sex, "field 'mTvPatientSex'", TextView.class);
        target.mTvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_patient_age, "field 'mTvPatientAge'", TextView.class);
        target.mTvChiefComplaint = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_chief_complaint, "field 'mTvChiefComplaint'", TextView.class);
        target.mTvOldMedicalHistory = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_old_medical_history, "field 'mTvOldMedicalHistory'", TextView.class);
        target.mTvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_diagnosis, "field 'mTvDiagnosis'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_doctor_summary, "field 'mTvSummary'", TextView.class);
        target.mPicList = Utils.findRequiredViewAsType(source, R.id.rv_pic_list, "field 'mPicList'", RecyclerView.class);
        View view;
        // The same view variable is reused for each clickable id, and each view is also stored in
        // its own field so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_medical_record_next, "method 'onClick'");
        nextButton = view;
        // A debouncing listener drops rapid repeated clicks, so a double tap does not open a child
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_medical_record_chief_complaint_layout, "method 'onClick'");
        chiefComplaintLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_medical_record_old_medical_history_layout, "method 'onClick'");
        oldHistoryLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_medical_record_diagnosis_layout, "method 'onClick'");
        diagnosisLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_medical_record_doctor_conclusion_layout, "method 'onClick'");
        conclusionLayout = view;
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
        MedicalRecordActivity target = this.target;
        // target is cleared first, so a second unbind hits this check and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mStatusViewLayout = null;
        target.mTvPatientName = null;
        target.mTvPatientSex = null;
        target.mTvPatientAge = null;
        target.mTvChiefComplaint = null;
        target.mTvOldMedicalHistory = null;
        target.mTvDiagnosis = null;
        target.mTvSummary = null;
        target.mPicList = null;

        (nextButton).setOnClickListener(null);
        nextButton = null;
        (chiefComplaintLayout).setOnClickListener(null);
        chiefComplaintLayout = null;
        (oldHistoryLayout).setOnClickListener(null);
        oldHistoryLayout = null;
        (diagnosisLayout).setOnClickListener(null);
        diagnosisLayout = null;
        (conclusionLayout).setOnClickListener(null);
        conclusionLayout = null;
    }

    /**
     * These hold the clickable views only so that unbind can detach their listeners; the activity
     * does not keep these views.
     */
    private View nextButton;
    private View chiefComplaintLayout;
    private View oldHistoryLayout;
    private View diagnosisLayout;
    private View conclusionLayout;
}
