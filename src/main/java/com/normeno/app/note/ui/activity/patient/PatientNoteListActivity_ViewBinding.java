/*
 * Connects PatientNoteListActivity's three bound fields to views found by id in the activity's
 * window, and clears them again on unbind. Each lookup throws if the view is missing, so the
 * activity's layout must already be set when the binding is built.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class PatientNoteListActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind runs; a null value afterwards marks the binding as cleared.
     */
    private PatientNoteListActivity target;

    @UiThread
    public PatientNoteListActivity_ViewBinding(PatientNoteListActivity target) {
        // Searches the whole decor view, so the ids may sit anywhere in the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatientNoteListActivity_ViewBinding(PatientNoteListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_patient_note, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_patient_note, "field 'mStatusViewLayout'", StatusViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_patient_note_list, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PatientNoteListActivity target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mStatusViewLayout = null;
        target.mRecyclerView = null;
    }
}
