/*
 * Reads the stamp cached under LocalDataManager key "stampPic", the key StampConfig.cacheStamp
 * writes.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.text.TextUtils;

/**
 * 本地保存的图章图片（Base64）
 */
public final class StampChecker {

    public static String getStampPic(Context context) {
        return LocalDataManager.getString("stampPic");
    }

    public static boolean hasStamp(Context context) {
        // Both null and empty count as no stamp.
        return !TextUtils.isEmpty(getStampPic(context));
    }
}
