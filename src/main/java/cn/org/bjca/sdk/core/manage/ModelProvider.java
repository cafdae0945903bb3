/*
 * Lazily creates one shared InnerModel under a class lock; only the first caller's context is
 * passed to it, and later contexts are ignored.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.model.InnerModel;

public class ModelProvider {

    private static InnerModel model;

    public static synchronized InnerModel getModel(Context context) {
        if (model == null)
            model = new InnerModel(context);
        return model;
    }

}
