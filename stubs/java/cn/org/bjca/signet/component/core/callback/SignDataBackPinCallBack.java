/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): signing
 * a sign job with the PIN the user types on the keypad; the PIN comes back with the result. */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;

public abstract class SignDataBackPinCallBack extends SignetBaseCallBack {

    private final String msspId;

    private final String signId;

    public SignDataBackPinCallBack(Context context, String msspId, String signId) {
        super(context);
        this.msspId = msspId;
        this.signId = signId;
    }

    public String getMsspId() {
        return msspId;
    }

    public String getSignId() {
        return signId;
    }

    public abstract void onSignDataPinResult(SignDataPinResult result);
}
