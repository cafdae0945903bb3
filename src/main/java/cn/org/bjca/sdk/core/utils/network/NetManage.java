/*
 * Sends HTTP requests through HttpAsyncTask and turns each reply into a NetBean for the caller's
 * INet callback. post serializes the parameters with Gson into one "jsonMap" field, while get and
 * postForm pass the map unchanged, each with its own mode number. HttpLister adapts the task's
 * events: a success body is parsed as NetBean, falling back to NetListBean. A failure becomes
 * status 2001 with the body or a default message.
 */
package cn.org.bjca.sdk.core.utils.network;

import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.bean.NetListBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResult;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NetManage {
    /**
     * With params {"a":1} the posted form holds one entry, jsonMap={"a":1}; a null map becomes the
     * JSON text null.
     */
    public static void post(String url, Map params, final INet netLister) {
        String json = new Gson().toJson(params);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("jsonMap", json);

        new HttpAsyncTask(3, url, postMap, new HttpLister(netLister)).execute();
    }

    public static void get(String url, Map params, final INet netLister) {
        new HttpAsyncTask(0, url, params, new HttpLister(netLister)).execute();
    }

    public static void get(String url, final INet netLister) {
        get(url, null, netLister);
    }

    public static void postForm(String url, Map params, final INet netLister) {
        new HttpAsyncTask(2, url, params, new HttpLister(netLister)).execute();
    }

    private static class HttpLister implements IHttpResult {

        private INet netLister;

        HttpLister(INet netLister) {
            this.netLister = netLister;

        }

        @Override
        public void onSuccess(HttpResult result) {
            // Starts as an empty bean so the fallback path has an object to fill when the first
            // parse throws.
            NetBean data = new NetBean();
            try {
                data = new Gson().fromJson(result.getContent(), NetBean.class);
            } catch (Exception ex) {
                Log.w("onSuccess", "onSuccess", ex);

                Gson gson = new Gson();
                try {
                    // If this parse returns null, the getter call throws and lands in the 007x001
                    // branch below.
                    NetListBean listData = gson.fromJson(result.getContent(), NetListBean.class);
                    data.setStatus(listData.getStatus());
                    data.setMessage(listData.getMessage());
                } catch (Exception ex2) {
                    data.setStatus("007x001");
                    data.setMessage("内部网络接口返回数据解析错误");
                }

            } finally {

                // Gson returns null for an empty body, so this keeps the callback from receiving
                // null.
                if (data == null) {
                    data = new NetBean();
                }

                // The payload is cleared whenever check() rejects the bean, so data only reaches
                // the callback with a bean that passes check().
                if (!data.check()) {
                    data.setData(null);
                }
                netLister.callback(data);
            }


        }

        @Override
        public void onFailure(HttpResult results) {
            NetBean data = new NetBean();
            data.setStatus("2001");
            String message = !TextUtils.isEmpty(results.getContent()) ? results.getContent() : "网络请求失败";
            // The HTTP status follows a tab, so an empty body with status 404 gives the default
            // message, a tab, then 404.
            data.setMessage(message + "\t" + results.getStatus());
            netLister.callback(data);
        }
    }

}
