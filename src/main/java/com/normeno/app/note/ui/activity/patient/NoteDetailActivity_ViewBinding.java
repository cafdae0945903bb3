/*
 * Connects NoteDetailActivity's four annotated fields to views found by id in a source view.
 * unbind sets them back to null. No click listeners are installed, so nothing else needs to be
 * undone.
 */
package com.normeno.app.note.ui.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class NoteDetailActivity_ViewBinding implements Unbinder {
    private NoteDetailActivity target;

    @UiThread
    public NoteDetailActivity_ViewBinding(NoteDetailActivity target) {
        // With only the activity given, lookups start from the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteDetailActivity_ViewBinding(NoteDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or has the wrong type, and the
        // message names the field.
        target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.status_note_detail, "field 'mStatusViewLayout'", StatusViewLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_note_detail_title, "field 'mTitle'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_note_detail_time, "field 'mTime'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_note_detail_content, "field 'mContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoteDetailActivity target = this.target;
        // Guards against a second unbind, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusViewLayout = null;
        target.mTitle = null;
        target.mTime = null;
        target.mContent = null;
    }
}
