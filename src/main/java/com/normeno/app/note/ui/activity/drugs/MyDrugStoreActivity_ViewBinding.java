/*
 * Binds MyDrugStoreActivity's views and click handlers in the ButterKnife style. The constructor
 * finds each view by id in source, writes it into the activity's fields, and routes clicks on five
 * views to target.onClick. Each clickable view is also kept in a field here so unbind can detach
 * its listener. unbind clears the activity's fields and listeners and may run only once; a second
 * call throws.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class MyDrugStoreActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MyDrugStoreActivity target;

    private View viewAllDrugs;
    private View viewBack;
    private View viewDrugs;
    private View viewSearch;
    private View viewPrescription;

    @UiThread
    public MyDrugStoreActivity_ViewBinding(MyDrugStoreActivity target) {
        // Looks views up in the window's decor view, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDrugStoreActivity_ViewBinding(final MyDrugStoreActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout. The message names the field and method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.iv_my_drug_store_back, "field 'mTitleBack' and method 'onClick'");
        target.mTitleBack = Utils.castView(view, R.id.iv_my_drug_store_back, "field 'mTitleBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
        // handled, so a fast double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four views have no click handler, so only the activity field is written and no
        // view field is kept.
        target.mTvOftenUseDrugs = Utils.findRequiredViewAsType(source, R.id.tv_often_use_drugs_text, "field 'mTvOftenUseDrugs'", TextView.class);
        target.mTvOftenUseDrugsLine = Utils.findRequiredViewAsType(source, R.id.tv_often_use_drugs_line, "field 'mTvOftenUseDrugsLine'", TextView.class);
        target.mTvOftenUsePrescription = Utils.findRequiredViewAsType(source, R.id.tv_often_use_prescription_text, "field 'mTvOftenUsePrescription'", TextView.class);
        target.mTvOftenUsePrescriptionLine = Utils.findRequiredViewAsType(source, R.id.tv_often_use_prescription_line, "field 'mTvOftenUsePrescriptionLine'", TextView.class);
        // The search, tab and all-drugs views are bound for clicks only and have no field in the
        // activity.
        view = Utils.findRequiredView(source, R.id.ll_my_drug_store_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_drug_store_drugs, "method 'onClick'");
        viewDrugs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_drug_store_prescription, "method 'onClick'");
        viewPrescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_drug_store_all_drugs, "method 'onClick'");
        viewAllDrugs = view;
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
        MyDrugStoreActivity target = this.target;
        // Guards against a second unbind, since target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.mTitleBack = null;
        target.mTvOftenUseDrugs = null;
        target.mTvOftenUseDrugsLine = null;
        target.mTvOftenUsePrescription = null;
        target.mTvOftenUsePrescriptionLine = null;

        // Removes every listener set in the constructor so the views no longer hold the anonymous
        // listeners, which capture target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewDrugs.setOnClickListener(null);
        viewDrugs = null;
        viewPrescription.setOnClickListener(null);
        viewPrescription = null;
        viewAllDrugs.setOnClickListener(null);
        viewAllDrugs = null;
    }
}
