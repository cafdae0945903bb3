/*
 * Holds the configuration and runtime state shared by the event builder, worker messages and
 * session logic, with numeric defaults for limits and timing.
 */
package analysis.stat;

import android.telephony.TelephonyManager;

import org.json.JSONObject;

import app.util.ConnectivityHelper;

public class StatSettings {
    public String appName;
    public String appVersion;
    public boolean debugMode;
    public String deviceId;
    public boolean hasSession;
    public JSONObject identifyProps;
    public ConnectivityHelper networkMonitor;
    public JSONObject properties;
    public long sessionId;
    public int sessionCount;
    /**
     * Milliseconds; a longer gap since the last activity starts a new session.
     */
    public int sessionTimeout = 30000;
    /**
     * Stored-event count at which an upload is scheduled.
     */
    public int maxPendingEvents = 50;
    public int delayMillis = 10000;
    /**
     * Cap on locally stored events; further events are dropped.
     */
    public int maxLocalEvents = 500;
    public int dailyUploadLimit = 86400;
    public String appKey = null;
    public String channel = null;
    public String uploadUrl = null;
    public String debugUrl = null;
    public String pageUrl;
    public String pageTitle;
    public String initialKey;
    public String currentKey;
    public TelephonyManager telephonyManager;
    public String cuid = "0";

    /**
     * initialKey must be set before this is called.
     */
    public boolean isKeyUnchanged() {
        return this.initialKey.equals(this.currentKey);
    }
}
