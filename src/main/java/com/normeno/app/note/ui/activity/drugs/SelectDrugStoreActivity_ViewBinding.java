/*
 * Binds SelectDrugStoreActivity's refresh layout, status view, list and store count fields, and
 * routes clicks on the no-store button to target.onClick. unbind clears these fields, detaches the
 * one listener and may run only once.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class SelectDrugStoreActivity_ViewBinding implements Unbinder {
    private SelectDrugStoreActivity target;

    private View viewNoSelectStore;

    @UiThread
    public SelectDrugStoreActivity_ViewBinding(SelectDrugStoreActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDrugStoreActivity_ViewBinding(final SelectDrugStoreActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not of the requested class.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_select_store, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_select_store, "field 'mStatusViewLayout'", StatusViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_select_store_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mStoreNum = Utils.findRequiredViewAsType(source, R.id.tv_near_store_num, "field 'mStoreNum'", TextView.class);
        // The no-store button has no activity field; it is kept here only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_no_select_store, "method 'onClick'");
        viewNoSelectStore = view;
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
        SelectDrugStoreActivity target = this.target;
        // target is nulled below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mStatusViewLayout = null;
        target.mRecyclerView = null;
        target.mStoreNum = null;

        // Removing the listener stops the view from holding the anonymous listener, which captures
        // the activity.
        viewNoSelectStore.setOnClickListener(null);
        viewNoSelectStore = null;
    }
}
