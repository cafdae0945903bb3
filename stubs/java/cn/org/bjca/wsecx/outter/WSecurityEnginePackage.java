/* Stand-in for the wsecx security engine library (not served by any registry): the engine holder: init sets up
 * the software engine (SoftWSecurityEngine) once per application. */
package cn.org.bjca.wsecx.outter;

import android.content.Context;

import cn.org.bjca.wsecx.core.impl.SoftWSecurityEngine;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public class WSecurityEnginePackage {

    private static IWSecurityEngine constainer;

    private static Context appContext;

    public static synchronized void init(Context context) {
        if (constainer != null && appContext == context.getApplicationContext()) {
            return;
        }
        appContext = context.getApplicationContext();
        SoftWSecurityEngine engine = new SoftWSecurityEngine();
        try {
            engine.setEnv(appContext);
        } catch (WSecurityEngineException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        constainer = engine;
    }

    public static synchronized IWSecurityEngine getConstainer() {
        return constainer;
    }
}
