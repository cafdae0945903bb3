/*
 * Connects each view field of the activity to the view with its layout id, and clears those fields
 * again on unbind. The one-argument constructor searches from the window's decor view. The
 * two-argument form searches from any given root, and each lookup checks the view's presence and
 * type, failing with the quoted field name. Unbinding drops the target first, then nulls every
 * field, so a second call throws.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.EditTextWithDel;

public class DoctorRecommendDrugActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private DoctorRecommendDrugActivity target;

    @UiThread
    public DoctorRecommendDrugActivity_ViewBinding(DoctorRecommendDrugActivity target) {
        // Uses the whole window as the search root, so every id must exist somewhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoctorRecommendDrugActivity_ViewBinding(DoctorRecommendDrugActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the requested class. For
        // example, the sex view must be an ImageView.
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.sv_patient_info, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mPortrait = Utils.findRequiredViewAsType(source, R.id.iv_patient_portrait, "field 'mPortrait'", ImageView.class);
        target.mPatientName = Utils.findRequiredViewAsType(source, R.id.tv_recommend_patient_name, "field 'mPatientName'", TextView.class);
        target.mPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_recommend_patient_sex, "field 'mPatientSex'", ImageView.class);
        target.mPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_recommend_patient_age, "field 'mPatientAge'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_recommend_time, "field 'mTime'", TextView.class);
        target.mShowRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_show_record_time, "field 'mShowRecordTime'", TextView.class);
        target.mExplanation = Utils.findRequiredViewAsType(source, R.id.et_doctor_diagnostic_explanation, "field 'mExplanation'", EditTextWithDel.class);
        target.mRecommendText = Utils.findRequiredViewAsType(source, R.id.tv_recomment_text, "field 'mRecommendText'", TextView.class);
        target.mAddDrug = Utils.findRequiredViewAsType(source, R.id.ll_add_drug, "field 'mAddDrug'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_doctor_recommend_drug_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.tv_recommend_drug_submit, "field 'mSubmit'", Button.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.ll_voice_record_layout, "field 'mRecordLayout'", LinearLayout.class);
        target.mSymptomsDescribed = Utils.findRequiredViewAsType(source, R.id.et_symptoms_described, "field 'mSymptomsDescribed'", EditTextWithDel.class);
        target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_tv_recommend_drug_price, "field 'mTotalPrice'", TextView.class);
        target.mExplanationLayout = Utils.findRequiredViewAsType(source, R.id.ll_doctor_diagnostic_explanation_layout, "field 'mExplanationLayout'", LinearLayout.class);
        target.mDescribedLayout = Utils.findRequiredViewAsType(source, R.id.ll_symptoms_described_layout, "field 'mDescribedLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DoctorRecommendDrugActivity target = this.target;
        // A second unbind ends here with an exception rather than silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the activity release its views. Any later use of these fields
        // will find null.
        target.mNestedScrollView = null;
        target.mPortrait = null;
        target.mPatientName = null;
        target.mPatientSex = null;
        target.mPatientAge = null;
        target.mTime = null;
        target.mShowRecordTime = null;
        target.mExplanation = null;
        target.mRecommendText = null;
        target.mAddDrug = null;
        target.mRecyclerView = null;
        target.mSubmit = null;
        target.mBottomLayout = null;
        target.mRecordLayout = null;
        target.mSymptomsDescribed = null;
        target.mTotalPrice = null;
        target.mExplanationLayout = null;
        target.mDescribedLayout = null;
    }
}
