/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry):
 * registering a user with an activation code; the user sets the PIN on the keypad. */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.enums.RegisterType;

public abstract class RegisterCallBack extends SignetBaseCallBack {

    private final String authCode;

    /** registerType: COORDINATE, the only way there is. */
    public RegisterCallBack(Context context, String authCode, RegisterType registerType) {
        super(context);
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public abstract void onRegisterResult(RegisterResult registerResult);
}
