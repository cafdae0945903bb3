/*
 * Wires PersonalFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view in source and stores it on the fragment, and unbind reverses
 * that. Clickable views are also kept in private fields here so unbind can remove their listeners,
 * and every listener forwards to target.onClick. The constructor must run on the UI thread once
 * the layout exists, and unbind works once only; a second call throws IllegalStateException.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.flowLayout.TagFlowLayout;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

/**
 * Holds the fragment between binding and unbind; a null target marks the bindings as already
 * cleared.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
    private PersonalFragment target;

    /**
     * Private references to each view given a listener. They exist so unbind can clear those
     * listeners, since only tv_arrow among these views also has a field on the fragment.
     */
    private View arrowView;

    private View integralCountView;

    private View logoutView;

    private View identityView;

    private View consultingFeeView;

    private View commonUsedWordsView;

    private View myPatientsView;

    private View myFansView;

    private View recommendView;

    private View drugsView;

    private View settingView;

    /**
     * findRequiredView is used for every view that gets a click listener, and ButterKnife's
     * findRequiredView throws when the id is missing from source, so a layout lacking any listed
     * id fails during binding rather than on a later tap.
     */
    @UiThread
    public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
        this.target = target;

        View view;
        target.mDoctorHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mDoctorHeadPhoto'", ImageView.class);
        target.mDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_personal_docotor_name, "field 'mDoctorName'", TextView.class);
        target.mDoctorTitle = Utils.findRequiredViewAsType(source, R.id.tv_personal_docotor_title, "field 'mDoctorTitle'", TextView.class);
        target.mInstitution = Utils.findRequiredViewAsType(source, R.id.tv_personal_docotor_institution, "field 'mInstitution'", TextView.class);
        target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_user_tags, "field 'mTagFlowLayout'", TagFlowLayout.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
        target.layoutStatusView = Utils.findRequiredViewAsType(source, R.id.layout_status_view, "field 'layoutStatusView'", StatusViewLayout.class);
        target.tvIndentityStatus = Utils.findRequiredViewAsType(source, R.id.tv_identity_status, "field 'tvIndentityStatus'", TextView.class);
        // tv_arrow is both a field and a click target, so the view found once is used for both the
        // tvArrow field and its listener.
        view = Utils.findRequiredView(source, R.id.tv_arrow, "field 'tvArrow' and method 'onClick'");
        target.tvArrow = Utils.castView(view, R.id.tv_arrow, "field 'tvArrow'", TextView.class);
        arrowView = view;
        // ButterKnife's debouncing listener ignores clicks that follow one another too quickly, so
        // a fast double tap does not open a screen twice; doClick passes the view on so onClick
        // can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The count views are plain fields with no listener; their clickable parent rows are bound
        // separately below.
        target.tvIntegralCount = Utils.findRequiredViewAsType(source, R.id.tv_integral_count, "field 'tvIntegralCount'", TextView.class);
        target.tvPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_patient_count, "field 'tvPatientCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_personal_integral_count, "method 'onClick'");
        integralCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_identity, "method 'onClick'");
        identityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_consulting_fee, "method 'onClick'");
        consultingFeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_common_used_words, "method 'onClick'");
        commonUsedWordsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_personal_my_patients, "method 'onClick'");
        myPatientsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_personal_my_fans, "method 'onClick'");
        myFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_personal_recommend, "method 'onClick'");
        recommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_personal_drugs, "method 'onClick'");
        drugsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_personal_setting, "method 'onClick'");
        settingView = view;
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
        PersonalFragment target = this.target;
        // target is read and cleared first, so a repeated unbind fails at once with
        // IllegalStateException instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the destroyed view tree.
        target.mDoctorHeadPhoto = null;
        target.mDoctorName = null;
        target.mDoctorTitle = null;
        target.mInstitution = null;
        target.mTagFlowLayout = null;
        target.tvFansCount = null;
        target.layoutStatusView = null;
        target.tvIndentityStatus = null;
        target.tvArrow = null;
        target.tvIntegralCount = null;
        target.tvPatientCount = null;

        // Listeners are detached before the references are dropped, so the views no longer reach
        // the fragment through their anonymous listeners.
        arrowView.setOnClickListener(null);
        arrowView = null;
        integralCountView.setOnClickListener(null);
        integralCountView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        identityView.setOnClickListener(null);
        identityView = null;
        consultingFeeView.setOnClickListener(null);
        consultingFeeView = null;
        commonUsedWordsView.setOnClickListener(null);
        commonUsedWordsView = null;
        myPatientsView.setOnClickListener(null);
        myPatientsView = null;
        myFansView.setOnClickListener(null);
        myFansView = null;
        recommendView.setOnClickListener(null);
        recommendView = null;
        drugsView.setOnClickListener(null);
        drugsView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
