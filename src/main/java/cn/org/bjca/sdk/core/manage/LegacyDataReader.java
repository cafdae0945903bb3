/*
 * Reads values that older builds kept in three separate private SharedPreferences files
 * ("bind_file", "user_file" and "app_record_file"), which LocalDataManager copies into its own
 * store once. Each method opens its file and returns the stored string, or null when the key is
 * missing; nothing here writes.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.sdk.core.inner.bean.UserInnerBean;

@Deprecated
public class LegacyDataReader {

    /**
     * 取得本地存储的cookie信息
     *
     * @return 本地存储的cookie
     */
    public static String getCookie(Context context) {
        SharedPreferences settings = context.getSharedPreferences("bind_file", Context.MODE_PRIVATE);
        String cookie = settings.getString("SET_COOKIE", null);
        return cookie;
    }

    /**
     * 取得本地缓存的用户信息：msspId、别名、印章图片和签名值
     *
     * @return 用户bean
     */
    public static UserInnerBean getUserBean(Context context) {
        // Always returns a new bean, even when "user_file" is empty; each field is then null.
        UserInnerBean iUser = new UserInnerBean();
        SharedPreferences settings = context.getSharedPreferences("user_file", Context.MODE_PRIVATE);
        String msspId = settings.getString("msspId", null);
        String alias = settings.getString("alias", null);
        String stampPic = settings.getString("stampPic", null);
        String stampValue = settings.getString("stampValue", null);
        iUser.setMsspId(msspId);
        iUser.setAlias(alias);
        iUser.setStampPic(stampPic);
        iUser.setStampValue(stampValue);
        return iUser;
    }

    /**
     * 获得本地缓存的msspID
     *
     * @return 用户唯一标识符
     */
    public static String getMsspId(Context context) {
        // Reads the same "msspId" key that getUserBean reads, without building a bean.
        SharedPreferences settings = context.getSharedPreferences("user_file", Context.MODE_PRIVATE);
        String msspId = settings.getString("msspId", null);
        return msspId;
    }

    /**
     * 获取本地缓存的app账号信息
     *
     * @return app账号信息
     */
    public static String getAppIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_record_file", Context.MODE_PRIVATE);
        String appIdInfo = sp.getString("appIdInfo", null);
        return appIdInfo;
    }

}
