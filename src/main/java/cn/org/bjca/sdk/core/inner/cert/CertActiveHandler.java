/*
 * Receives the outcome of certificate activation and reports it to a YWXListener as CertResultBean
 * JSON. On success it clears CertCache and saves the ids, phone and stamp picture through
 * LocalDataManager. It then removes the temporary certificate and only then calls back with status
 * "0". On failure it passes the bean's own status, mapped by ErrorCode, together with its message.
 */
package cn.org.bjca.sdk.core.inner.cert;

import android.content.Context;

import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;
import cn.org.bjca.sdk.core.inner.listener.ICertActive;
import cn.org.bjca.sdk.core.inner.model.CertCache;
import cn.org.bjca.sdk.core.inner.values.ErrorCode;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;

public class CertActiveHandler implements ICertActive {

    private Context context;

    private YWXListener listener;

    public CertActiveHandler(Context context, YWXListener listener) {
        this.listener = listener;
        // Only the application context is kept, so the handler holds no reference to the calling
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void success(CertActiveBean certActiveBean) {
        ResultBean resultBean = new ResultBean();
        saveCertInfo(certActiveBean);
        clearTempCert();
        resultBean.setStatus("0");
        resultBean.setMessage("操作成功");
        // ResultBean only carries the fixed "0" and message into CertResultBean.
        CertResultBean certResultBean = new CertResultBean(ErrorCode.getErrorCode(resultBean.getStatus()), resultBean.getMessage());
        listener.callback(certResultBean.toJson());
    }

    @Override
    public void failure(CertActiveBean certActiveBean) {
        CertResultBean certResultBean = new CertResultBean(ErrorCode.getErrorCode(certActiveBean.getStatus()), certActiveBean.getMessage());
        listener.callback(certResultBean.toJson());
    }

    /**
     * @description:保存证书信息
     * @param: certActiveBean
     * @return:
     */
    private void saveCertInfo(CertActiveBean certActiveBean) {
        CertCache.getInstance().clear();

        LocalDataManager.save("msspId", certActiveBean.getMsspId());
        LocalDataManager.save("appId", certActiveBean.getAppId());
        LocalDataManager.save("userId", certActiveBean.getUserId());
        LocalDataManager.save("phoneNum", certActiveBean.getPhone());
        LocalDataManager.save("stampPic", certActiveBean.getStampPic());
    }

    /**
     * @description:清除临时证书信息
     * @param:
     * @return:
     */
    private void clearTempCert() {
        // Runs only after saveCertInfo, so the temporary entry is removed only once the activation
        // data is stored.
        LocalDataManager.remove("tempCertBean");
    }
}
