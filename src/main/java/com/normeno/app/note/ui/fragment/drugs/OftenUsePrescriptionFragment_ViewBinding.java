/*
 * Connects OftenUsePrescriptionFragment's annotated fields and its click handler to the inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id and type.
 * It routes clicks on the create button to the fragment's onClick through a debouncing listener.
 * unbind may run only once and clears every reference it set.
 */
package com.normeno.app.note.ui.fragment.drugs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class OftenUsePrescriptionFragment_ViewBinding implements Unbinder {
    private OftenUsePrescriptionFragment target;
    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View createView;

    @UiThread
    public OftenUsePrescriptionFragment_ViewBinding(final OftenUsePrescriptionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_often_use_prescription_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_often_use_prescription, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_often_use_prescription, "field 'mStatusViewLayout'",
                StatusViewLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_create_often_use_prescription, "method 'onClick'");
        createView = view;
        // The debouncing listener drops rapid repeat taps, so one burst of taps calls onClick
        // once.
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
        OftenUsePrescriptionFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mStatusViewLayout = null;

        // Removing the listener drops its reference to the fragment.
        createView.setOnClickListener(null);
        createView = null;
    }
}
