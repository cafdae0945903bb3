/*
 * Process-wide singleton holding session settings: client id, server environment, certificate
 * environment type, the temporarily entered PIN and the PIN-saving flags, action bar style and a
 * temporary bean. initLocalData stores or restores the client id through LocalDataManager, keeps
 * the application Context and passes the client id to the common network headers. setEnvType needs
 * that Context to rebuild DoctorUrl's addresses, so a call made before initLocalData changes only
 * the field.
 */
package cn.org.bjca.sdk.core.inner.values;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.inner.bean.TempBean;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.utils.network.NetHeaderManager;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvType;

public final class GlobalValue {

    private String clientId;

    public String submitSignResultType = "list";

    private boolean tipSavePin = true;

    private boolean needSavePin = false;

    private String userPin; //用户临时输入的pin值

    private EnvType envType = EnvType.PUBLIC;

    private CertEnvType mCertEnvType = CertEnvType.DOCTOR;

    private TempBean tempBean;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile GlobalValue mGlobalValue;

    private ActionbarBean actionBarBean;

    private Context mContext;

    public static GlobalValue getInstance() {
        if (mGlobalValue == null) {
            synchronized (GlobalValue.class) {
                if (mGlobalValue == null) {
                    mGlobalValue = new GlobalValue();
                }
            }
        }
        return mGlobalValue;
    }

    public CertEnvType initCertEnvType(CertEnvType type){
        mCertEnvType = type;
        return mCertEnvType;
    }

    /**
     * Out-of-range input falls back to DOCTOR. With intType -1, or intType equal to the number of
     * constants, the default is kept; 0 picks the first constant.
     */
    public CertEnvType initCertEnvType(int intType){

        CertEnvType type = CertEnvType.DOCTOR;
        int maxSize = CertEnvType.values().length;
        if(intType >= 0 && intType < maxSize){
            type = CertEnvType.values()[intType];
        }

        return initCertEnvType(type);
    }

    public CertEnvType getCertEnvType(){
        return mCertEnvType;
    }

    /**
     * 初始化本地数据
     */
    public void initLocalData(Context context, String clientId) {
        // A non-empty id is saved for later calls. An empty or null id is replaced by the saved
        // one, or by "" if none was saved.
        if (!TextUtils.isEmpty(clientId)) {
            LocalDataManager.save("clientId", clientId);
        } else {
            clientId = LocalDataManager.get("clientId", "");
        }
        // Keeps the application Context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        mContext = context.getApplicationContext();
        setClientId(clientId);

        NetHeaderManager.getStance().initHeaderCommon(context, clientId);

    }

    public void initLocalData(Context context) {
        // A null default here still ends as "" when nothing is saved, because the other overload
        // finds it empty and reads again with "" as the default.
        String clientId = LocalDataManager.get("clientId", null);
        initLocalData(context, clientId);
    }

    public Context getContext(){
        return mContext;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public boolean isTipSavePin() {
        return tipSavePin;
    }

    public void setTipSavePin(boolean tipSavePin) {
        this.tipSavePin = tipSavePin;
    }

    public boolean isNeedSavePin() {
        return needSavePin;
    }

    public void setNeedSavePin(boolean needSavePin) {
        this.needSavePin = needSavePin;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * 需要记住密码
     */
    public boolean shouldRememberPin() {
        // Remembering requires the tip to be enabled, the user to opt in and a non-empty entered
        // PIN. For example, tipSavePin false with needSavePin true and userPin "1234" gives false.
        return tipSavePin && needSavePin && !TextUtils.isEmpty(userPin);
    }

    /**
     * 获取当前的服务器端类型
     */
    public EnvType getEnvType() {
        return envType;
    }

    /**
     * 设置当前的服务器端类型
     */
    public void setEnvType(EnvType envType) {
        this.envType = envType;
        if (mContext != null) {
            DoctorUrl.getInstance(mContext).initUrl();
        }
    }

    public TempBean getTempBean() {
        return tempBean;
    }

    public void setTempBean(TempBean tempBean) {
        this.tempBean = tempBean;
    }

    public void setActionBarBean(ActionbarBean bean) {
        this.actionBarBean = bean;
    }

    public ActionbarBean getActionBarBean() {
        return actionBarBean;
    }
}
