/*
 * Runs a server-side signing job. It posts the caller's unique ids to the sign-job-id URL to get a
 * business group id, and has SignetSignManage sign that job. It then works out which ids came back
 * unsigned and posts the job id to the job submit URL. Context, listener and the id lists are
 * static fields shared with the nested callbacks, so only one job is tracked at a time, and a
 * second startSign replaces the first job's listener and lists. A loading dialog opens in
 * startSign and is closed in each network callback.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.StampConfig;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignJobManage {

    private static WeakReference<Context> contextRef;
    private static YWXListener callback;
    /**
     * The ids the caller asked to sign. After signing they are compared with the business ids
     * returned in SignDataInfos, and they are echoed back in the success result.
     */
    private static List<String> uniqueIds;
    /**
     * Set to null on every start and created only when fewer signatures come back than ids were
     * requested, so null in the result means no shortfall was detected.
     */
    private static List<String> failUniqueIds;

    /**
     * Entry point. The listener receives exactly one JSON result, whether from the id fetch, the
     * signer or the final submission.
     */
    public static void startSign(Context context, String clientId,
                                 List<String> uniqueIds, YWXListener listener) {
        contextRef = new WeakReference<>(context);

        SignJobManage.uniqueIds = uniqueIds;
        SignJobManage.callback = listener;
        SignJobManage.failUniqueIds = null;

        DialogUtils.showLoading(context);

        SignJobManage.fetchSignIds(clientId, uniqueIds, new ISignGetId() {
            @Override
            public void signIdGetSuccess(String signJobId, String type) {
                SignetSignManage.signBySignet(contextRef.get(), signJobId, new ISignetSign() {
                    @Override
                    public void signDataWithPinCallBack(SignDataPinResult result) {
                        // 签名成功
                        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
                            // 记录未签名数据
                            int successSize = result.getSignDataInfos().size();
                            String pinCode = result.getPin();

                            // Example: ids [a, b, c] and two returned infos with business ids a
                            // and c give failUniqueIds [b]. When the counts are equal the list
                            // stays null, without any further comparison of ids.
                            if (SignJobManage.uniqueIds.size() > successSize) {
                                failUniqueIds = new ArrayList<>();
                                failUniqueIds.addAll(SignJobManage.uniqueIds);
                                for (int i = 0; i < successSize; i++) {
                                    failUniqueIds.remove(result.getSignDataInfos().get(i).getBusinessId());
                                }
                            }
                            submitSignResult(result);
                        } else {
                            // 签名失败
                            ResultBean resultBean = new ResultBean(result.getErrCode(), result.getErrMsg());
                            // A signer error is reported with the signer's own code and message,
                            // and nothing is submitted to the server.
                            SignJobManage.callback.callback(resultBean.toJson());
                        }
                    }

                    // Same handling as signDataWithPinCallBack.
                    @Override
                    public void signDataPinResult(SignDataPinResult result) {
                        // 签名成功
                        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
                            // 记录未签名数据
                            int successSize = result.getSignDataInfos().size();

                            if (SignJobManage.uniqueIds.size() > successSize) {
                                failUniqueIds = new ArrayList<>();
                                failUniqueIds.addAll(SignJobManage.uniqueIds);
                                for (int i = 0; i < successSize; i++) {
                                    failUniqueIds.remove(result.getSignDataInfos().get(i).getBusinessId());
                                }
                            }
                            submitSignResult(result);
                        } else {
                            // 签名失败
                            ResultBean resultBean = new ResultBean(result.getErrCode(), result.getErrMsg());
                            SignJobManage.callback.callback(resultBean.toJson());
                        }
                    }
                });
            }

            @Override
            public void signIdGetFailure(String errCode, String errMsg) {
                ResultBean resultBean = new ResultBean(errCode, errMsg);
                if (callback != null) {
                    callback.callback(resultBean.toJson());
                }
            }
        });
    }

    /**
     * Posts clientId, the id list, userId, an openId made by TokenCodec.insertMarkers from the
     * user id, and deviceId. When bean.check() passes, it forwards the business group id and
     * submit type from the response data; otherwise it forwards the server status and message.
     */
    private static void fetchSignIds(String clientId, List<String> uniqueIds,
                                     final ISignGetId idCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("signDataIdList", uniqueIds);
        params.put("userId", UserModel.getUserId());
        params.put("openId", TokenCodec.insertMarkers(UserModel.getUserId()));
        params.put("deviceId", DeviceUtil.getDeviceId(contextRef.get()));
        String url = ApiUrls.getInstance().getSignJobIdUrl();
        Log.e("url", "url = " + url);
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean bean) {
                // The loading dialog is closed on both outcomes, before control moves to the
                // signer or to the failure report.
                DialogUtils.closeLoading();
                if (bean.check()) {
                    idCallback.signIdGetSuccess(bean.getData().getBusinessGroupId(), bean.getData().getSubmitSignResultType());
                } else {
                    idCallback.signIdGetFailure(bean.getStatus(), bean.getMessage());
                }
            }
        });
    }

    /**
     * On a passing bean.check() it reports status "0" with the success hint, failUniqueIds
     * (possibly null), the configured stamp picture and the requested uniqueIds. Otherwise it
     * relays the server status and message.
     */
    private static void submitSignResult(SignDataResult signResult) {

        submitSignedData(signResult, new INet() {
            @Override
            public void callback(NetBean bean) {
                DialogUtils.closeLoading();
                if (bean.check()) {
                    ResultBean resultBean = new ResultBean();
                    resultBean.setStatus("0");
                    resultBean.setMessage(ErrorHint.SUCCESS);
                    resultBean.setFailUniqueIds(failUniqueIds);
                    resultBean.setStampPic(StampConfig.getInstance().getStampPic());

                    resultBean.setUniqueIds(uniqueIds);
                    SignJobManage.callback.callback(resultBean.toJson());
                } else {
                    ResultBean resultBean = new ResultBean(bean.getStatus(), bean.getMessage());
                    SignJobManage.callback.callback(resultBean.toJson());
                }
            }
        });
    }

    /**
     * Sent as a form post carrying only the job id and user id; the signature values themselves
     * are not part of this request.
     */
    private static void submitSignedData(SignDataResult signResult, INet callback) {
        String url = ApiUrls.getInstance().getSignJobSubmitUrl();

        Map<String, Object> params = new HashMap<>();
        params.put("businessGroupId", signResult.getSignDataJobId());
        params.put("userId", UserModel.getUserId());

        NetManage.postForm(url, params, callback);
    }
}
