/* Stand-in for the Hyphenate UI kit's EaseUserUtils (not served by any registry): shows a user's nickname in a TextView. */
package com.hyphenate.easeui.utils;

import android.widget.TextView;

public class EaseUserUtils {

    public static void setUserNick(String nick, TextView textView) {
        if (textView != null) {
            textView.setText(nick);
        }
    }
}
