/*
 * Shows a two-button dialog saying a permission is missing. The left button closes it, and also
 * the calling activity when asked to; the right one closes it and opens the app's settings page
 * through AppUtils.
 */
package com.normeno.app.note.utils;

import android.app.Activity;
import android.content.Context;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.lib.util.AppUtils;

/**
 * 权限被拒绝且不再询问时，提示用户到设置中开启
 */
public class PermissionDialogHelper {

    private PermissionDialogHelper() {
    }

    /**
     * Names the missing permission and offers the app's settings page. context must be an
     * Activity. With finishOnCancel, declining also closes that activity.
     */
    public static void showPermissionDialog(final Context context, String permissionName, final boolean finishOnCancel) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(false)
                .content("缺少" + permissionName + "权限，请到 “应用信息 -> 权限” 中授予！")
                .cornerRadius(5.0F)
                .btnText("取消", "去授权");
        dialog.show();
        // The two listeners follow the btnText order: the first belongs to the cancel button, the
        // second to the settings button.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Without finishOnCancel, declining just dismisses the dialog and leaves the
                // activity open.
                if (finishOnCancel) {
                    ((Activity) context).finish();
                }
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                AppUtils.openAppSettings((Activity) context);
            }
        });
    }
}
