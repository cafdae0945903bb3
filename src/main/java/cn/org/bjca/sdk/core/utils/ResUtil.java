/*
 * Looks up resource ids by name at runtime with Resources.getIdentifier, in the host app's
 * package.
 */
package cn.org.bjca.sdk.core.utils;

import android.content.Context;

/**
 * 按名字查找接入应用中的资源，找不到时为0
 */
public final class ResUtil {

    public static int getLayoutId(Context context, String name) {
        // Takes the bare name, such as "activity_main", not "R.layout.activity_main".
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
