/*
 * Wires the dialog's three TextView fields to views found by id in a given root, and clears them
 * again on unbind. The one-argument constructor searches the dialog's decor view, and
 * findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.normeno.app.note.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class OneButtonDialog_ViewBinding implements Unbinder {
    private OneButtonDialog target;

    @UiThread
    public OneButtonDialog_ViewBinding(OneButtonDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OneButtonDialog_ViewBinding(OneButtonDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneButtonDialog target = this.target;
        // Unbinding works once: target is nulled before the fields, so a second call throws
        // instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvOk = null;
    }
}
