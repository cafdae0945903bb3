/*
 * Starts two outside actions from a screen: opening the dialer for a number once the call
 * permission is granted, and handing a place to one of three installed map apps. callPhone
 * requests the permission through RxPermissions, hands the subscription to the activity, and
 * passes each result to handleCallPermission. openMapNavigation checks which map packages are
 * installed. It shows a help dialog when none is found, and otherwise shows a chooser whose clicks
 * dispatchMapChoice routes by view id.
 */
package com.normeno.app.note.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.normeno.app.note.R;
import com.normeno.app.note.widget.dialog.MapNavigationDialog;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.util.AppUtils;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.util.ToastUtils;

public class DialAndMapUtils {
    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private DialAndMapUtils() {
    }

    /**
     * 拨打电话
     * @param phoneNum
     * @param activity
     */
    public static void callPhone(String phoneNum, BaseCompatActivity activity) {
        // A null or empty number shows a toast and returns before any permission is requested.
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtils.showShort("电话号码为空");
            return;
        }
        activity.addDisposable(new RxPermissions(activity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(it -> handleCallPermission(phoneNum, activity, it)));
    }

    /**
     * Handles three outcomes: granted opens the dialer; denied but still askable shows a toast;
     * otherwise a permission dialog is shown.
     */
    private static void handleCallPermission(String phoneNum, BaseCompatActivity activity, Permission it) throws Exception {
        if (it.granted) {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent intent1 = new Intent(Intent.ACTION_DIAL);
            intent1.setData(Uri.parse("tel:" + phoneNum));
            activity.startActivity(intent1);
        } else if (it.shouldShowRequestPermissionRationale) {
            //用户拒绝但未选择不再询问时，提示开启权限
            ToastUtils.showShort(activity.getString(R.string.please_open_call_permission));
        } else {
           // This branch is reached when the permission is denied and the system will no longer
           // show the rationale.
           PermissionDialogHelper.showPermissionDialog(activity, activity.getString(R.string.phone_permission_name), false);
        }
    }

    /**
     * 打开地图导航
     * @param activity
     * @param latitude
     * @param longitude
     * @param name
     */
    public static void openMapNavigation(Activity activity, double latitude, double longitude, String name) {
        // With a null activity the method does nothing.
        if (activity == null) return;
        boolean hasBaidu = MapLauncher.isPackageInstalled(activity, "com.baidu.BaiduMap");
        boolean hasGaode = MapLauncher.isPackageInstalled(activity, "com.autonavi.minimap");
        boolean hasTencent = MapLauncher.isPackageInstalled(activity, "com.tencent.map");
        // The help dialog appears only when none of the three packages is found; any single one
        // leads to the chooser.
        if (!hasBaidu && !hasGaode && !hasTencent) {
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false)
                    .content("请检查是否已安装“百度地图、腾讯地图、高德地图”，若已安装请前往“设置 -> 权限管理”开启该应用的“读取已安装应用列表”权限，便可使用导航功能！")
                    .cornerRadius(5.0F)
                    .btnText(new String[]{"确定", "去授权"})
                    .btnTextColor(new int[]{Color.WHITE, ResourceHelper.getColor(activity, R.color.color_007AFF)})
                    .show();
            // The listeners match the button texts by position: the first only dismisses, the
            // second opens this app's settings and then dismisses.
            dialog.setOnBtnClickL(new com.flyco.dialoglib.dialog.listener.OnBtnClickL[]{new com.flyco.dialoglib.dialog.listener.OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new com.flyco.dialoglib.dialog.listener.OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    AppUtils.openAppSettings(activity);
                    dialog.dismiss();
                }
            }});
        } else {
            // The lambda passes longitude before latitude, which matches the parameter order of
            // dispatchMapChoice, so each value arrives in the right place.
            MapNavigationDialog.showMapDialog(activity, hasBaidu, hasGaode, hasTencent, view -> dispatchMapChoice(name, activity, longitude, latitude, view));
        }
    }

    private static void dispatchMapChoice(String name, Activity activity, double longitude, double latitude, View view) {
        // A null or empty name is replaced by a fixed label before any map app is launched.
        if (TextUtils.isEmpty(name)) {
            name = "未知药店名";
        }
        // Only the three chooser ids launch an app; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_map_baidu:
                MapLauncher.openBaiduMap(activity, latitude, longitude, name);
                break;
            case R.id.tv_map_gaod:
                MapLauncher.openAmap(activity, latitude, longitude, name);
                break;
            case R.id.tv_map_qq:
                MapLauncher.openTencentMap(activity, latitude, longitude, name);
                break;
        }
    }
}
