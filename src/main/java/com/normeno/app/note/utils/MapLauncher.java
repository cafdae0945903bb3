/*
 * Hands a destination to an installed third-party map app for driving directions. Each open method
 * first scans installed packages with isPackageInstalled and shows a toast and stops if the app is
 * missing. Otherwise it builds that app's URI, starts it as an activity and logs any exception.
 * Only the Baidu path converts coordinates, through toBd09, because its URI declares bd09ll; the
 * other two send lat and lng exactly as given.
 */
package com.normeno.app.note.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.normeno.lib.util.AppUtils;
import com.normeno.lib.util.Logger;
import com.normeno.lib.util.ToastUtils;

import java.util.List;

public class MapLauncher {
    /**
     * 百度地图包名
     */
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * 高德地图包名
     */
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * 腾讯地图包名
     */
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";


    /**
     * 转换为GCJ-02坐标系
     */
    private static LatLng toGcj02(LatLng latLng) {
        // Reverses toBd09: it removes the 0.0065 and 0.006 offsets, then subtracts the same small
        // sine and cosine corrections from the polar radius and angle before converting back to
        // longitude and latitude.
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gcjLng = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new LatLng(gcjLat, gcjLng);
    }

    /**
     * 转换为百度坐标系
     */
    public static LatLng toBd09(LatLng sourceLatLng) {
        // Treats longitude as x and latitude as y, takes their polar radius and angle, nudges
        // both, then adds fixed offsets. For (0, 0), z = 0 and theta = 0.000003, so the result is
        // lat 0.006, lng 0.0065.
        double x = sourceLatLng.longitude, y = sourceLatLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng(bdLat, bdLng);
    }

    /**
     * 判断某地图应用是否安装
     */
    public static boolean isPackageInstalled(Activity activity, String packageName) {
        // Does a linear scan over every installed package, comparing names exactly; returns false
        // if the list is null.
        List<PackageInfo> packageInfos = activity.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 打开百度地图导航
     */
    public static void openBaiduMap(Activity activity, double lat, double lng, String name) {
        if (!isPackageInstalled(activity, BAIDU_MAP_PACKAGE)) {
            ToastUtils.showLongNow("请先安装百度地图客户端");
            return;
        } else {
            try {
                // The coordinates are converted first because the URI below declares
                // coord_type=bd09ll.
                LatLng bdCoord = toBd09(new LatLng(lat, lng));
                Intent intent = new Intent();
                // src carries the value returned by AppUtils.getPackageName().
                intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                        + bdCoord.latitude + "," + bdCoord.longitude + "|name:" + Uri.encode(name) +
                        "&mode=driving&coord_type=bd09ll&src=" + AppUtils.getPackageName()));
                activity.startActivity(intent);
            } catch (final Exception e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
            }
        }
    }

    /**
     * 打开高德地图导航
     */
    public static void openAmap(Activity activity, double Lat, double Lon, String dname) {
        if (!isPackageInstalled(activity, AMAP_PACKAGE)) {
            ToastUtils.showLongNow("请先安装高德地图客户端");
            return;
        } else {
            try {
                // The coordinates go in unconverted; dev=0 and t=0 are fixed query values.
                String addr = "amapuri://route/plan/?dlat=" + Lat + "&dlon=" + Lon + "&dname=" + Uri.encode(dname) + "&dev=0&t=0";

                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(addr));
                intent.addCategory("android.intent.category.DEFAULT");
                // Pins the intent to the same package as AMAP_PACKAGE, so no other handler of the
                // scheme is chosen.
                intent.setPackage("com.autonavi.minimap");
                activity.startActivity(intent);
            } catch (final Exception e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
            }
        }
    }

    /**
     * 打开腾讯地图导航
     */
    public static void openTencentMap(Activity activity, double lat, double lng, String name) {
        if (!isPackageInstalled(activity, TENCENT_MAP_PACKAGE)) {
            ToastUtils.showLongNow("请先安装腾讯地图客户端");
            return;
        } else {
            try {
                // The coordinates are sent as lat,lng without conversion, in the tocoord
                // parameter.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lng + "&to=" + Uri.encode(name)));
                activity.startActivity(intent);
            } catch (final Exception e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
            }
        }
    }
}
