/*
 * Shows at most one non-cancelable progress dialog, held in a static field. showLoading first
 * closes any previous dialog, and closeLoading dismisses and forgets it.
 */
package cn.org.bjca.sdk.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的等待框（同一时间只显示一个）
 */
public final class DialogUtils {

    private static ProgressDialog loading;

    public static void showLoading(Context context) {
        // Non-Activity contexts and finishing Activities are ignored, because a dialog needs a
        // live Activity window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        closeLoading();
        loading = new ProgressDialog(context);
        loading.setMessage("请稍候...");
        // The back key cannot dismiss it; only closeLoading does.
        loading.setCancelable(false);
        loading.show();
    }

    public static void closeLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }
}
