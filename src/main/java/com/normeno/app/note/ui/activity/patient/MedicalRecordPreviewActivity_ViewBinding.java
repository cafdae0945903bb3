/*
 * Connects MedicalRecordPreviewActivity's annotated fields to views found by id inside a source
 * view and routes clicks on the save view to the activity's onClick. unbind reverses this by
 * clearing every field and the click listener. It can run only once per binding.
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

public class MedicalRecordPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields. It is set to null to mark the binding as
     * released.
     */
    private MedicalRecordPreviewActivity target;

    /**
     * Kept only so unbind can detach the click listener it installed.
     */
    private View saveView;

    @UiThread
    public MedicalRecordPreviewActivity_ViewBinding(MedicalRecordPreviewActivity target) {
        // With only the activity given, the lookup root is the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalRecordPreviewActivity_ViewBinding(final MedicalRecordPreviewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view is not of the expected type, so a layout change surfaces here rather than
        // later.
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.svl_medical_record_preview, "field 'mStatusViewLayout'", StatusViewLayout.class);
        target.mTvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_name, "field 'mTvPatientName'", TextView.class);
        target.mTvPatientTime = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_time, "field 'mTvPatientTime'", TextView.class);
        target.mTvPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_sex, "field 'mTvPatientSex'", TextView.class);
        target.mTvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_age, "field 'mTvPatientAge'", TextView.class);
        target.mTvPatientDepartment = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_department, "field 'mTvPatientDepartment'", TextView.class);
        target.mTvChiefComplaint = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_chief_complaint, "field 'mTvChiefComplaint'", TextView.class);
        target.mTvMedicalHistory = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_medical_history, "field 'mTvMedicalHistory'", TextView.class);
        target.mTvOldMedicalHistory = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_old_medical_history, "field 'mTvOldMedicalHistory'", TextView.class);
        target.mTvAllergyHistory = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_allergy_history, "field 'mTvAllergyHistory'", TextView.class);
        target.mTvPatientDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_preview_patient_diagnosis, "field 'mTvPatientDiagnosis'", TextView.class);
        target.mTvDoctorSummary = Utils.findRequiredViewAsType(source, R.id.tv_preview_doctor_summary, "field 'mTvDoctorSummary'", TextView.class);
        target.mTvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_preview_doctor_name, "field 'mTvDoctorName'", TextView.class);
        target.mTvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_preview_hospital, "field 'mTvHospitalName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_preview_pic_list, "field 'mRecyclerView'", RecyclerView.class);
        // The description names the target method, so a missing save view fails with a message
        // pointing at onClick.
        view = Utils.findRequiredView(source, R.id.tv_medical_record_preview_save, "method 'onClick'");
        saveView = view;
        // The debouncing listener drops clicks that arrive in quick succession, which keeps a
        // double tap from usually starting two saves.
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
        MedicalRecordPreviewActivity target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field resets, so a second call is caught by the check
        // above.
        this.target = null;

        target.mStatusViewLayout = null;
        target.mTvPatientName = null;
        target.mTvPatientTime = null;
        target.mTvPatientSex = null;
        target.mTvPatientAge = null;
        target.mTvPatientDepartment = null;
        target.mTvChiefComplaint = null;
        target.mTvMedicalHistory = null;
        target.mTvOldMedicalHistory = null;
        target.mTvAllergyHistory = null;
        target.mTvPatientDiagnosis = null;
        target.mTvDoctorSummary = null;
        target.mTvDoctorName = null;
        target.mTvHospitalName = null;
        target.mRecyclerView = null;

        // Removing the listener stops the save view from holding a reference back to the activity.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
