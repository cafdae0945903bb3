/*
 * Connects MessageNotificationActivity to its master, audio and shake switches. The one-argument
 * constructor searches the activity's decor view. The two-argument constructor looks up each id as
 * a Switch and fails if any is missing. unbind clears the stored target and all three fields.
 */
package com.normeno.app.note.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normeno.app.note.R;

public class MessageNotificationActivity_ViewBinding implements Unbinder {
    private MessageNotificationActivity target;

    @UiThread
    public MessageNotificationActivity_ViewBinding(MessageNotificationActivity target) {
        // The decor view is the root of the window, so every switch in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageNotificationActivity_ViewBinding(MessageNotificationActivity target, View source) {
        this.target = target;

        // The three lookups are independent; the order only matters for which missing id is
        // reported first.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.message_switch, "field 'mSwitch'", Switch.class);
        target.mAudioSwitch = Utils.findRequiredViewAsType(source, R.id.audio_switch, "field 'mAudioSwitch'", Switch.class);
        target.mShakeSwitch = Utils.findRequiredViewAsType(source, R.id.shake_switch, "field 'mShakeSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageNotificationActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws rather than clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitch = null;
        target.mAudioSwitch = null;
        target.mShakeSwitch = null;
    }
}
