/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * fingerprint dialog, built from LayoutUtil's finger layout; Cancel (or Back) closes it and tells the waiting
 * handler that the user gave up (message 2115). */
package cn.org.bjca.signet.component.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.utils.LayoutUtil;

public class FingerCheckDialog extends Dialog {

    public static boolean isBackPress = false;

    private final Handler handler;

    private FingerCheckDialog(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void onBackPressed() {
        isBackPress = true;
        dismiss();
        handler.sendEmptyMessage(2115);
    }

    public static class Builder {

        private final Context context;

        private final Handler handler;

        private View layout;

        public Builder(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        /** Builds and shows the dialog. */
        public FingerCheckDialog create() {
            final FingerCheckDialog dialog = new FingerCheckDialog(context, handler);
            layout = LayoutUtil.getFingerDlgLayout(context);
            layout.findViewById(1610612741).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handler.sendEmptyMessage(2115);
                }
            });
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }

        public void setTitle(String title) {
            ((TextView) layout.findViewById(1610612737)).setText(title);
        }

        public void setTip(String tip) {
            ((TextView) layout.findViewById(1610612740)).setText(tip);
        }

        public void setFingerDrawable(Drawable drawable) {
            layout.findViewById(1610612738).setBackground(drawable);
        }
    }
}
