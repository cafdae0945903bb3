/*
 * Keeps app settings and session data in one private SharedPreferences file, reached through a
 * lazily created singleton that holds one reader and one reused editor. The signed-in user is
 * stored as a single Gson JSON string and also cached in a static field, so getUserInfo reads
 * storage only until a value is cached, and setUserInfo updates both. Recent patient search names
 * are kept as a JSON list of at most five entries, newest last. logout clears that list and, when
 * a token is present, blanks the user's session fields and writes the user back.
 */
package com.normeno.app.note.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normeno.app.note.MyApplication;
import com.normeno.app.note.api.ApiUrl;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.patient.SearchPatientBean;
import com.normeno.lib.util.AppContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * App配置信息，包括字符串，int等基本类型，还有就是一些对象信息的保存
 */
public class AppPreferences {

    private SharedPreferences preferences;
    /**
     * Every write goes through this one editor; most writes use apply, which saves in the
     * background, while putPreferenceString uses commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * 用户信息
     */
    private static UserInfoBean userInfo;


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AppPreferences instance;

    /**
     * 私有化构造函数
     */
    private AppPreferences() {
        preferences = MyApplication.getInstance().getSharedPreferences("share_preference_default", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (SharedPreferences.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }

        }
        return instance;
    }

    /**
     * 设置用户信息，这里采用Json序列化的方式来进行存储，因此只需要一个Key即可
     */
    public void setUserInfo(UserInfoBean userInfo) {
        if (null == userInfo) {
            // A null user is saved as an empty string, which getUserInfo reads back as no stored
            // user.
            editor.putString("userInfoJson", "");
        } else {
            String json = new Gson().toJson(userInfo);
            // 存入json串
            editor.putString("userInfoJson", json);
        }

        editor.apply();

        // The cache is set after the write, so the next getUserInfo returns this same object
        // without parsing; passing null clears the cache and forces a reload from storage.
        AppPreferences.userInfo = userInfo;
    }

    /**
     * 获取用户信息，如果没有则返回一个空对象
     */
    public UserInfoBean getUserInfo() {
        if (null == userInfo) {
            // 获取json串
            String json = preferences.getString("userInfoJson", "");
            if (TextUtils.isEmpty(json)) {
                // With nothing cached or stored, a new UserInfoBean is returned on each call and
                // is not cached, so changes to it are lost unless passed to setUserInfo.
                return new UserInfoBean();
            }
            // Parsed once and then cached; later calls return the same object, so callers that
            // change it change the cached user.
            userInfo = new Gson().fromJson(json, UserInfoBean.class);
        }
        return userInfo;
    }

    public String getPreferenceString(String key) {
        return preferences.getString(key, "");
    }

    public void putPreferenceString(String key, String value) {
        // commit writes synchronously on the calling thread, unlike the apply used by the other
        // setters.
        editor.putString(key, value).commit();
    }

    /**
     * 退出登陆
     */
    public void logout() {
        // Search history is cleared even when nobody is signed in.
        clearSearchPatientNames();

        if (isLoggedIn()) {
            // 解绑别名
            JPushInterface.deleteAlias(AppContext.getContext(), 888);
            // 清空Token
            AppPreferences.getInstance().getUserInfo().setToken("");
            // Only these four session fields are blanked; the rest of the user's data is kept, and
            // the changed object is saved back so the empty token persists.
            AppPreferences.getInstance().getUserInfo().setId("");
            AppPreferences.getInstance().getUserInfo().setCanaryVersion("");
            AppPreferences.getInstance().getUserInfo().setUserIsCanary(false);
            AppPreferences.getInstance().setUserInfo(AppPreferences.getInstance().getUserInfo());
        }
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        // Being signed in means the current user has a non-empty token.
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getToken());
    }

    /**
     * 保存接口环境
     */
    public void setEnvironment(ApiUrl.Envir envir) {
        if (null == envir) {
            editor.putString("envir", "");
        } else {
            // Stored by constant name, so getEnvironment hands back that name as a String, which
            // can be turned back into the enum with Envir.valueOf.
            editor.putString("envir", envir.name());
        }
        editor.apply();
    }

    /**
     * 获取接口环境
     */
    public String getEnvironment() {
        String envir = preferences.getString("envir", "");
        if (!TextUtils.isEmpty(envir)) {
            return envir;
        }
        return "";
    }

    /**
     * 设置是否是首次开启
     */
    public void setFirstLaunch(boolean isFirst) {
        editor.putBoolean("isFirst", isFirst);
        editor.apply();
    }

    /**
     * 是否是首次开启
     *
     * @return :是否是第一次开启app
     */
    public boolean isFirstLaunch() {
        // Defaults to true, so any read before setFirstLaunch has been called reports a first
        // launch.
        return preferences.getBoolean("isFirst", true);
    }

    /**
     * 获取用户信息Json字符串
     *
     * @return 用户信息Json字符串
     */
    public String getUserInfoJson() {
        return preferences.getString("userInfoJson", "");
    }

    /**
     * 添加搜索患者姓名
     */
    public void addSearchPatientName(String searchPatientName) {
        // Null or empty names are ignored and nothing is written.
        if (!TextUtils.isEmpty(searchPatientName)) {
            try {
                SearchPatientBean searchPatientBean = new SearchPatientBean();
                searchPatientBean.name = searchPatientName;
                String json = preferences.getString("search_patient_name", "");
                if (!TextUtils.isEmpty(json)) {
                    Type type = new TypeToken<List<SearchPatientBean>>() {
                    }.getType();
                    List<SearchPatientBean> nameList = new Gson().fromJson(json, type);
                    Iterator<SearchPatientBean> iterator = nameList.iterator();
                    while (iterator.hasNext()) {
                        SearchPatientBean bean = iterator.next();
                        // Earlier entries with the same name are removed before the new one is
                        // appended, so a repeated search moves to the end rather than being
                        // duplicated.
                        if (bean.name.equals(searchPatientName)) {
                            iterator.remove();
                        }
                    }
                    nameList.add(searchPatientBean);
                    // One removal suffices because each call adds only one entry. Example: stored
                    // A, B, C, D, E plus new F gives six, and A, the oldest at index 0, is
                    // dropped.
                    if (nameList.size() > 5) {
                        nameList.remove(0);
                    }
                    String search_patient_name = new Gson().toJson(nameList);
                    editor.putString("search_patient_name", search_patient_name);
                } else {
                    List<SearchPatientBean> nameList = new ArrayList<>();
                    SearchPatientBean bean = new SearchPatientBean();
                    bean.name = searchPatientName;
                    nameList.add(bean);
                    String search_patient_name = new Gson().toJson(nameList);
                    editor.putString("search_patient_name", search_patient_name);
                }
                editor.apply();
            } catch (Exception e) {
                // Unreadable stored JSON or any other failure is printed, and the new name is not
                // recorded.
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取患者姓名
     */
    public List<SearchPatientBean> getSearchPatientNames() {
        String json = preferences.getString("search_patient_name", "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<SearchPatientBean>>() {
            }.getType();
            // The list is parsed afresh on each call, so changing it does not change what is
            // stored.
            return new Gson().fromJson(json, type);
        }
        return new ArrayList<>();
    }

    /**
     * 清空搜索患者姓名
     */
    public void clearSearchPatientNames() {
        String json = preferences.getString("search_patient_name", "");
        // Removes the whole history key, after which getSearchPatientNames returns an empty list.
        editor.remove("search_patient_name");
        editor.apply();
    }
}
