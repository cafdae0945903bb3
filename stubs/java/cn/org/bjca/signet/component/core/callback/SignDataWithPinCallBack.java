/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): signing
 * a sign job with a PIN the caller already has (no keypad). */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

public abstract class SignDataWithPinCallBack extends SignDataBackPinCallBack {

    private final String pin;

    public SignDataWithPinCallBack(Context context, String msspId, String signId, String pin) {
        super(context, msspId, signId);
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }
}
