/*
 * Shows a centered toast with a custom layout through one shared Toast, and drops a repeat of the
 * same text that arrives within two seconds of its last display.
 */
package com.normeno.app.note.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normeno.app.note.R;
import com.normeno.lib.util.AppContext;

/**
 * 自定义Toast
 */
public class ToastUtils {

    /**
     * Created on the first call and reused after that; each call inflates a new view and sets it
     * on this toast.
     */
    private static Toast toast;

    private static long lastShowTime;

    private static long currentShowTime;

    private static String lastMessage;

    public static void showToast(String message) {
        showToast(message, -1);
    }

    public static void showToast(String message, int imgId) {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.my_toast, null);
        TextView tvMyToast = view.findViewById(R.id.tv_myToast);
        ImageView imageView = view.findViewById(R.id.iv_myToast_prompt_icon);
        // -1 means no icon is set, so the layout's own image is kept.
        if (imgId != -1) {
            imageView.setImageResource(imgId);
        }
        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT);

            tvMyToast.setText(message);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
            currentShowTime = System.currentTimeMillis();
            lastMessage = message;
        } else {
            currentShowTime = System.currentTimeMillis();
            if (message.equals(lastMessage)) {
                // A repeat within 2000 ms returns without updating lastShowTime, so suppression
                // lasts until two seconds after the last real display. Example: shown at 0 ms,
                // calls at 1500 and 2500 ms: the first is dropped, the second is shown.
                if (currentShowTime - lastShowTime > 2000) {
                    tvMyToast.setText(message);
                    toast.setView(view);
                    toast.setGravity(Gravity.CENTER, 0, 0);

                    toast.show();
                } else {
                    return;
                }
            } else {
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                lastMessage = message;
                tvMyToast.setText(message);
                toast.show();
            }
        }
        // Records when this toast was shown, for the next repeat check.
        lastShowTime = currentShowTime;
    }
}
