/*
 * Reports whether the app still lacks runtime permissions by checking each requested name through
 * the support library against the application context. The static array lists two permission names
 * callers can pass in.
 */
package cn.org.bjca.sdk.core.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import cn.org.bjca.sdk.core.utils.Logs;

public class PermissionChecker {

    public final static String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Context context;

    public PermissionChecker(Context context) {
        // Keeping the application context means the checker never holds on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * Stops at the first denied name and returns true; an empty argument list returns false.
     */
    public boolean lacksAnyPermission(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        boolean lack = false;
        try {
            lack = ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_DENIED;
        } catch (Exception ex) {
            // A check that throws is logged and counted as granted, so it can never make
            // lacksAnyPermission return true.
            Logs.e("lacksPermission", ex);
        }
        return lack;
    }


}
