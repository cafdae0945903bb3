/*
 * Connects a SettingActivity's layout to its fields and its click handler. The constructor looks
 * up each required view by id and stores four of them in the activity's fields. It also routes
 * clicks on nine views to the activity's single onClick, keeping each clicked view here. unbind
 * reverses that work: it clears the activity fields and detaches every listener, so it has to
 * follow construction and may run only once.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields; it is set to null by unbind, which marks the
     * bindings as already cleared.
     */
    private SettingActivity target;

    /**
     * Each of these view fields holds a view that got a click listener, so unbind can remove the
     * listener without a second lookup.
     */
    private View viewChangeEnvir;

    private View viewNewMessageNotify;

    private View viewServiceAgreement;

    private View viewPrivacyPolicy;

    private View viewLegalNotice;

    private View viewAbout;

    private View viewContactMy;

    private View viewPwdManager;

    private View viewUserInfo;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The window's decor view is the search root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if no view has this id, and the quoted text names the field and
        // method in that failure's message.
        view = Utils.findRequiredView(source, R.id.ll_personal_change_envir_layout, "field 'mChangeEnvir' and method 'onClick'");
        // castView checks the found view is a LinearLayout before it is stored on the activity.
        target.mChangeEnvir = Utils.castView(view, R.id.ll_personal_change_envir_layout, "field 'mChangeEnvir'", LinearLayout.class);
        viewChangeEnvir = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views only fill activity fields and get no listener, so no reference to them
        // is kept here.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.audio_switch, "field 'mSwitch'", Switch.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        // From here on only the click handler needs each view, so it is neither cast nor stored on
        // the activity.
        view = Utils.findRequiredView(source, R.id.rl_new_message_notify, "method 'onClick'");
        viewNewMessageNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_service_agreement, "method 'onClick'");
        viewServiceAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_privicy_police, "method 'onClick'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_legal_notice, "method 'onClick'");
        viewLegalNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_contact_my, "method 'onClick'");
        viewContactMy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_pwd_manager, "method 'onClick'");
        viewPwdManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_user_info, "method 'onClick'");
        viewUserInfo = view;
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
        // The target is copied before the field is cleared, so the rest of the method can still
        // reach the activity.
        SettingActivity target = this.target;
        // A second call finds target null and throws instead of touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mChangeEnvir = null;
        target.mSwitch = null;
        target.tvPhone = null;
        target.tvContact = null;

        // Each anonymous listener captures target, so removing it stops these views from keeping
        // the activity reachable.
        viewChangeEnvir.setOnClickListener(null);
        viewChangeEnvir = null;
        viewNewMessageNotify.setOnClickListener(null);
        viewNewMessageNotify = null;
        viewServiceAgreement.setOnClickListener(null);
        viewServiceAgreement = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewLegalNotice.setOnClickListener(null);
        viewLegalNotice = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewContactMy.setOnClickListener(null);
        viewContactMy = null;
        viewPwdManager.setOnClickListener(null);
        viewPwdManager = null;
        viewUserInfo.setOnClickListener(null);
        viewUserInfo = null;
    }
}
