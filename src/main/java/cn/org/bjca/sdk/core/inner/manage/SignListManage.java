/*
 * Signs a list of data ids as one batch. It fetches a business group id and a submit mode from the
 * batch-id URL and has SignetSignManage sign the group. Ids not returned by the signer are
 * recorded, and the result is submitted in one of two ways depending on the mode. "list" mode
 * posts each id with its signature; any other mode posts only the job id. Context, listener, ids,
 * clientId and mode are static fields shared by the nested callbacks, so a new call replaces the
 * state of one still running. QrSignManage enters through signDataList with a single-item list.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.bean.SignP1Bean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.StampConfig;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignListManage {

    private static String clientId;
    /**
     * Submit type taken from the id response and read by submitSignResult after signing. Any value
     * other than "list", including null, selects job submission.
     */
    private static String mode;

    private static WeakReference<Context> contextRef;
    private static YWXListener callback;
    private static List<String> uniqueIds;
    /**
     * Not reset to null between runs, only cleared. After an earlier partial run, a later fully
     * signed run reports an empty list; if no partial run has happened yet, it reports null.
     */
    private static List<String> failUniqueIds;

    /**
     * Uses clientId as the orderFirmId too, so the firm id is sent whenever clientId is non-empty.
     */
    public static void signDataList(Context context, String clientId,
                                    List<String> uniqueIds, YWXListener listener) {
        startSign(context, clientId, clientId, uniqueIds, listener);
    }

    /**
     * Unlike SignJobManage, this flow shows no loading dialog. The listener receives one JSON
     * result from the id fetch, the signer or the submission.
     */
    public static void startSign(Context context, String clientId, String orderFirmId, List<String> uniqueIds,
                                       YWXListener listener) {
        contextRef = new WeakReference<>(context);

        SignListManage.uniqueIds = uniqueIds;
        SignListManage.callback = listener;
        SignListManage.clientId = clientId;
        if (null != failUniqueIds) {
            failUniqueIds.clear();
        }

        SignListManage.fetchSignIds(clientId, orderFirmId, uniqueIds, new ISignGetId() {
            @Override
            public void signIdGetSuccess(String businessGroupId, String submitSignResultType) {
                mode = submitSignResultType;
                SignetSignManage.signBySignet(contextRef.get(), businessGroupId, new ISignetSign() {
                    @Override
                    public void signDataWithPinCallBack(SignDataPinResult result) {
                        // 签名成功
                        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
                            // 记录未签名数据
                            int successSize = result.getSignDataInfos().size();
                            String pinCode = result.getPin();

                            // Example: ids [x, y] with one returned info for y give failUniqueIds
                            // [x]. When counts are equal, the previous (cleared) list or null is
                            // kept.
                            if (SignListManage.uniqueIds.size() > successSize) {
                                failUniqueIds = new ArrayList<>();
                                failUniqueIds.addAll(SignListManage.uniqueIds);
                                for (int i = 0; i < successSize; i++) {
                                    failUniqueIds.remove(result.getSignDataInfos().get(i).getBusinessId());
                                }
                            }
                            submitSignResult(result);
                        } else {
                            // 签名失败
                            ResultBean resultBean = new ResultBean(result.getErrCode(), result.getErrMsg());
                            // A signer error is reported with its own code and message, and no
                            // submission follows.
                            SignListManage.callback.callback(resultBean.toJson());
                        }
                    }

                    // Same handling as signDataWithPinCallBack.
                    @Override
                    public void signDataPinResult(SignDataPinResult result) {
                        // 签名成功
                        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
                            // 记录未签名数据
                            int successSize = result.getSignDataInfos().size();

                            if (SignListManage.uniqueIds.size() > successSize) {
                                failUniqueIds = new ArrayList<>();
                                failUniqueIds.addAll(SignListManage.uniqueIds);
                                for (int i = 0; i < successSize; i++) {
                                    failUniqueIds.remove(result.getSignDataInfos().get(i).getBusinessId());
                                }
                            }
                            submitSignResult(result);
                        } else {
                            // 签名失败
                            ResultBean resultBean = new ResultBean(result.getErrCode(), result.getErrMsg());
                            SignListManage.callback.callback(resultBean.toJson());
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
     * orderFirmId is added only when it is non-empty. The response's business group id and submit
     * type are handed to idCallback when bean.check() passes.
     */
    private static void fetchSignIds(String clientId, String orderFirmId, List<String> uniqueIds,
                                     final ISignGetId idCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        if (!TextUtils.isEmpty(orderFirmId)) {
            params.put("orderFirmId", orderFirmId);
        }
        params.put("signDataIdList", uniqueIds);
        params.put("userId", UserModel.getUserId());
        params.put("deviceId", DeviceUtil.getDeviceId(contextRef.get()));

        NetManage.post(ApiUrls.getInstance().getBatchSignIdUrl(), params, new INet() {
            @Override
            public void callback(NetBean bean) {
                if (bean.check()) {
                    idCallback.signIdGetSuccess(bean.getData().getBusinessGroupId(),
                                                bean.getData().getSubmitSignResultType());
                } else {
                    idCallback.signIdGetFailure(bean.getStatus(), bean.getMessage());
                }
            }
        });
    }

    /**
     * A single response handler serves both submission paths. On success it reports status "0",
     * the fail list, the stamp picture and the requested ids; otherwise it relays the server
     * status and message.
     */
    private static void submitSignResult(final SignDataResult signResult) {
        INet callback = new INet() {
            @Override
            public void callback(NetBean bean) {
                if (bean.check()) {
                    ResultBean resultBean = new ResultBean();
                    resultBean.setStatus("0");
                    resultBean.setMessage(ErrorHint.SUCCESS);
                    resultBean.setFailUniqueIds(failUniqueIds);
                    resultBean.setStampPic(StampConfig.getInstance().getStampPic());
                    resultBean.setUniqueIds(uniqueIds);
                    SignListManage.callback.callback(resultBean.toJson());
                } else {
                    ResultBean resultBean = new ResultBean(bean.getStatus(), bean.getMessage());
                    SignListManage.callback.callback(resultBean.toJson());
                }
            }
        };

        // Compared case-sensitively with "list"; a mode that was never set also goes to
        // submitSignJob.
        if (TextUtils.equals(mode, "list")) {// list-集合签名
            submitSignedList(signResult, callback);
        } else {
            submitSignJob(signResult, callback);
        }
    }

    /**
     * Builds one SignP1Bean per returned signature, pairing its business id with the signature.
     * For example, two signed items give two entries, and unsigned ids are not sent.
     */
    private static void submitSignedList(SignDataResult signResult, INet callback) {
        String url = ApiUrls.getInstance().getBatchSignSubmitUrl();

        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);

        List<SignDataInfos> signDataInfoList = signResult.getSignDataInfos();
        List<SignP1Bean> signResultList = new ArrayList<>();
        for (int i = 0; i < signDataInfoList.size(); i++) {
            SignP1Bean signP1Bean = new SignP1Bean();
            signP1Bean.setUniqueId(signDataInfoList.get(i).getBusinessId());
            signP1Bean.setSignP1Data(signDataInfoList.get(i).getSignature());
            signResultList.add(signP1Bean);
        }

        params.put("signedDataList", signResultList);

        NetManage.post(url, params, callback);
    }

    /**
     * Form-posts only the business group id; the signatures stay out of this request.
     */
    private static void submitSignJob(SignDataResult signResult, INet callback) {
        String url = ApiUrls.getInstance().getBatchSignJobSubmitUrl();

        Map<String, Object> params = new HashMap<>();
        params.put("businessGroupId", signResult.getSignDataJobId());

        NetManage.postForm(url, params, callback);
    }
}
