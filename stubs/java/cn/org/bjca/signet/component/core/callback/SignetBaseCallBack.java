/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * base of the functions handed to SignetCoreApi.useCoreFunc: the calling context. */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

public abstract class SignetBaseCallBack {

    private final Context context;

    protected SignetBaseCallBack(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
