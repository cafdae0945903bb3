/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * entry point. useCoreFunc opens SignetCoreApiActivity, which runs the function (keypad, keys, Signet server)
 * and calls the function's result method. */
package cn.org.bjca.signet.component.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;

public class SignetCoreApi {

    private static SignetBaseCallBack pending;

    public static synchronized void useCoreFunc(SignetBaseCallBack callBack) {
        pending = callBack;
        Context context = callBack.getContext();
        Intent intent = new Intent(context, SignetCoreApiActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static synchronized SignetBaseCallBack takePending() {
        SignetBaseCallBack callBack = pending;
        pending = null;
        return callBack;
    }
}
