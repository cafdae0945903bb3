/*
 * Keeps the caller and a one-shot listener for the stamp-drawing flow in a process-wide singleton.
 * It also saves a drawn stamp through NetManage.post and caches it under the LocalDataManager key
 * "stampPic". setListener must run before saveStamp or clearStamp. Both end paths go through
 * finish, which clears the stored state and passes the ResultBean JSON to that listener.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.app.Activity;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.utils.network.NetManage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图章：绘制页面的调用方与回调，保存到服务器并缓存在本地
 */
public final class StampConfig {

    /**
     * Lazily created under the class lock by getInstance.
     */
    private static StampConfig instance;

    private WeakReference<Activity> activityRef;

    /**
     * Used once: finish clears it, so each flow needs a fresh setListener.
     */
    private YWXListener listener;

    public static synchronized StampConfig getInstance() {
        if (instance == null) {
            instance = new StampConfig();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setListener(YWXListener listener) {
        this.listener = listener;
    }

    public void cacheStamp(String stampPic) {
        // This is the same key that getStampPic and StampChecker read.
        LocalDataManager.save("stampPic", stampPic);
    }

    public String getStampPic() {
        return LocalDataManager.getString("stampPic");
    }

    /**
     * 保存绘制的图章（Base64的图片）到服务器，成功后缓存在本地并回调调用方
     */
    public void saveStamp(final String source, String clientId, String userId, final INet callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("userId", userId);
        params.put("stampPic", source);
        NetManage.post(ApiUrls.getInstance().getStampSaveUrl(), params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                // Only a passing check caches the stamp and reports "0". The raw NetBean reaches
                // callback in every case, and on success it arrives after finish.
                if (netBean.check()) {
                    cacheStamp(source);
                    ResultBean resultBean = new ResultBean("0", ErrorHint.SUCCESS);
                    resultBean.setStampPic(source);
                    finish(resultBean);
                }
                callback.callback(netBean);
            }
        });
    }

    /**
     * 放弃绘制：还原初始状态，告知调用方已取消
     */
    public void clearStamp() {
        // Goes through finish, so the listener hears "3000" only if no earlier finish has cleared
        // it.
        finish(new ResultBean("3000", ErrorHint.USER_SIGN_CANCEL));
    }

    private void finish(ResultBean resultBean) {
        // The fields are cleared before calling out. A second finish therefore finds no listener,
        // and a listener set inside the callback survives.
        YWXListener l = listener;
        listener = null;
        activityRef = null;
        if (l != null) {
            l.callback(resultBean.toJson());
        }
    }
}
