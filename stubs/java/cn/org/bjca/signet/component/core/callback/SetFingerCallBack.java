/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): turning
 * fingerprint signing on (after the PIN is checked on the keypad) or off. */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;

public abstract class SetFingerCallBack extends SignetBaseCallBack {

    private final String msspId;

    private final SetFingerOperType operType;

    public SetFingerCallBack(Context context, String msspId, SetFingerOperType operType) {
        super(context);
        this.msspId = msspId;
        this.operType = operType;
    }

    public String getMsspId() {
        return msspId;
    }

    public SetFingerOperType getOperType() {
        return operType;
    }

    public abstract void onSetFingerResult(SignetBaseResult result);
}
