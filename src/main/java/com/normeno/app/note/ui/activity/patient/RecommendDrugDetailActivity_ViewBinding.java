/*
 * Connects RecommendDrugDetailActivity's status layout and list to views found by id in its
 * window, and sets them to null on unbind. Each lookup throws if the view is missing or has
 * another type, so the activity's layout must already be set when binding.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class RecommendDrugDetailActivity_ViewBinding implements Unbinder {

    private RecommendDrugDetailActivity target;

    @UiThread
    public RecommendDrugDetailActivity_ViewBinding(RecommendDrugDetailActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendDrugDetailActivity_ViewBinding(RecommendDrugDetailActivity target, View source) {
        this.target = target;

        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_recommend_drug_detail, "field 'mStatusViewLayout'", StatusViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recommend_drug_detail, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendDrugDetailActivity target = this.target;
        // Because target is cleared first, a second unbind fails with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Any later use of these fields in the activity sees null.
        target.mStatusViewLayout = null;
        target.mRecyclerView = null;

    }
}
