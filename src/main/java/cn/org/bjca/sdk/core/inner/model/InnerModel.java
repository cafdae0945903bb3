/*
 * Entry point for local certificate data and signing service requests. Its constructor initialises
 * LocalDataManager, which clearCert relies on. hasCert asks UserModel, and get hands each request
 * to a new HttpAsyncTask that reports to the given IHttpResult.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;

import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.IHttpResult;

import java.util.Map;

/**
 * 本地证书信息与签名服务请求
 */
public class InnerModel {

    public InnerModel(Context context) {
        LocalDataManager.init(context);
    }

    public void get(String url, Map<String, Object> params, IHttpResult result) {
        new HttpAsyncTask(0, url, params, result).execute();
    }

    public boolean hasCert() {
        return UserModel.existsCert();
    }

    /**
     * 清除本地保存的证书用户信息（下载新证书之前）
     */
    public void clearCert(Context context) {
        // Removes the five stored user keys, so the data of a newly downloaded certificate isn't
        // mixed with the previous user's.
        LocalDataManager.remove("msspId");
        LocalDataManager.remove("appId");
        LocalDataManager.remove("userId");
        LocalDataManager.remove("phoneNum");
        LocalDataManager.remove("stampPic");
    }
}
