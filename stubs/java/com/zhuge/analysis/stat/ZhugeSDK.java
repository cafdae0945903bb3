/*
 * Stand-in for the Zhuge analytics SDK (com.zhuge.analysis, not served by any registry): the calls the
 * screens make, handed on to the app's own analytics SDK (com.valtaza.analysis.stat.ValtaZaSDK), which
 * stores the events locally and uploads them in batches.
 */
package com.zhuge.analysis.stat;

import android.content.Context;

import com.valtaza.analysis.stat.ValtaZaSDK;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    /** Names the user; later events carry the id and the properties. */
    public void identify(Context context, String uid, JSONObject properties) {
        ValtaZaSDK.getInstance().identify(uid, properties);
    }

    /** Starts timing the event (a page's stay). */
    public void startTrack(String eventName) {
        ValtaZaSDK.getInstance().startTrack(eventName);
    }

    /** Stops timing the event and records it with its duration. */
    public void endTrack(String eventName, JSONObject properties) {
        ValtaZaSDK.getInstance().endTrack(eventName, properties);
    }

    public void track(Context context, String eventName) {
        ValtaZaSDK.getInstance().track(eventName);
    }

    /** Uploads the stored events now. */
    public void flush(Context context) {
        ValtaZaSDK.getInstance().flush();
    }
}
