/*
 * Connects the fragment's annotated view fields to views in the inflated layout and sends clicks
 * on the cart view to the fragment's onClick. The constructor must run with the inflated root as
 * source, and it throws if a required view is absent. unbind may run only once: it nulls the
 * fields and detaches the click listener, and a second call throws.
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
import com.normeno.app.note.widget.BadgeView;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class OftenUseDrugsFragment_ViewBinding implements Unbinder {
    private OftenUseDrugsFragment target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View rxCartView;

    @UiThread
    public OftenUseDrugsFragment_ViewBinding(final OftenUseDrugsFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the id is missing or the
        // view has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_often_use_drugs, "field 'mRefreshLayout'", SmartRefreshLayout
                .class);
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_often_use_drugs, "field 'mStatusViewLayout'",
                StatusViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_often_use_drugs_list, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.view_rx_cart, "field 'mRxViewLayout' and method 'onClick'");
        target.mRxViewLayout = view;
        rxCartView = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks before calling the
        // fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRxCartNum = Utils.findRequiredViewAsType(source, R.id.tv_rx_cart_num, "field 'mRxCartNum'", BadgeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OftenUseDrugsFragment target = this.target;
        // The target is cleared below, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mStatusViewLayout = null;
        target.mRecyclerView = null;
        target.mRxViewLayout = null;
        target.mRxCartNum = null;

        // Detaching the listener stops the view from keeping a reference to the fragment.
        rxCartView.setOnClickListener(null);
        rxCartView = null;
    }
}
