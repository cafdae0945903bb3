/*
 * Connects MyRecommendFragment to its status view, refresh layout and recycler view, found under a
 * caller-supplied root view. Each lookup requires the id to exist with the expected type. Unlike
 * the activity bindings there is no one-argument constructor, so the caller must pass the root
 * view. unbind nulls the target and the three fields.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class MyRecommendFragment_ViewBinding implements Unbinder {
    private MyRecommendFragment target;

    @UiThread
    public MyRecommendFragment_ViewBinding(MyRecommendFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here, so the fields are never left partly
        // bound without an error.
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_my_recommend, "field 'mStatusViewLayout'", StatusViewLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_recommend_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_recommend_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRecommendFragment target = this.target;
        // The target is nulled on the first call, so a repeated unbind throws. Afterward the
        // fragment's fields are null, which its own null checks expect.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusViewLayout = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
