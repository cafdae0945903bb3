/*
 * Runs the analytics pipeline on two background looper threads: an event worker that owns the
 * local event store, counters and session state, and an HTTP worker that performs network sends.
 * Public calls post messages to the event worker; it builds and stores events and, once enough are
 * pending, hands a batch to the HTTP worker, which reports the outcome back as another message.
 * Upload counters are persisted to Preferences so daily limits survive restarts. init must run
 * first, since the event worker ignores messages while the context is null.
 */
package analysis.stat;

import app.util.AppUtils;
import app.util.ConnectivityHelper;
import app.util.DbAdapter;
import app.util.HttpSender;
import app.util.Logger;
import app.util.Preferences;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valtaza.analysis.util.DeviceInfoUtils;

public class Core {
    public StatSettings settings;
    public EventWorker worker;
    public HttpWorker httpWorker = null;
    public DbAdapter eventStore = null;
    public ConnectivityHelper networkInfo = null;
    public Context context = null;
    /**
     * Events uploaded in the current day, compared against dailyUploadLimit before each batch.
     */
    public long todayUploadCount = 0;
    /**
     * Running count of stored events, checked against maxLocalEvents before each insert and loaded
     * from the store on first use.
     */
    public long pendingEventCount = 0;

    /**
     * Runs on its own thread so blocking HTTP calls do not delay event handling; message 0 uploads
     * an event batch and message 1 sends the device record, answering the event worker with
     * message 5 or 11.
     */
    public class HttpWorker extends Handler {
        public HttpWorker(Looper looper) {
            super(looper);
        }

        public final void processMessage(Message message) {
            int what = message.what;
            if (what == 0) {
                JSONArray events = (JSONArray) message.obj;
                long currentTimeMillis = System.currentTimeMillis();
                Logger.debug("上传事件 = ", "" + currentTimeMillis);
                Logger.info("上传数据", events.toString());
                String uploadUrl = Core.this.settings.uploadUrl;
                String eventsJson = events.toString();
                Map params = new HashMap<>();
                params.put("method", "and_event_srv.upload");
                params.put("event", eventsJson);
                params.put("upt", "" + System.currentTimeMillis());
                // The events go as form parameters; the Boolean in result.first is forwarded
                // unchanged as the outcome.
                Pair result = HttpSender.getInstance().send(uploadUrl, params, null, 3);
                Logger.debug("上传事件结果 = " + currentTimeMillis, ((Boolean) result.first).toString());
                try {
                    Message resultMessage = Core.this.worker.obtainMessage(5);
                    resultMessage.obj = result.first;
                    // arg1 (the batch id) and arg2 (batch size) are echoed back so the event
                    // worker can delete this batch and adjust its counters on success.
                    resultMessage.arg1 = message.arg1;
                    resultMessage.arg2 = message.arg2;
                    resultMessage.sendToTarget();
                } catch (Exception e) {
                    Logger.error("com.valtaza.analysis.stat.Core uploadData", "通知上传错误", e);
                }
            } else if (what == 1) {
                JSONObject deviceInfo = (JSONObject) message.obj;
                long currentTimeMillis2 = System.currentTimeMillis();
                Logger.info("logDebug = ", "" + currentTimeMillis2);
                String debugUrl = Core.this.settings.debugUrl;
                String body = deviceInfo.toString();
                // The device record goes as the raw request body to debugUrl rather than as form
                // parameters.
                Pair result = HttpSender.getInstance().send(debugUrl, null, body, 3);
                Logger.info("logDebug" + currentTimeMillis2, ((Boolean) result.first).toString());
                Message resultMessage2 = Core.this.worker.obtainMessage(11);
                resultMessage2.obj = result.first;
                resultMessage2.sendToTarget();
            }
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Exceptions are caught so one bad message does not stop the looper from handling
            // later ones.
            try {
                processMessage(message);
            } catch (Exception e2) {
                Logger.error("com.valtaza.analysis.stat.Core", "HttpWorker.handleMessage(msg)异常", e2);
            }
        }
    }

    /**
     * Handles every request on one thread, so the store, counters, page timers and the uploading
     * flag are used without locking. Each case yields a result code: -1 skips the upload check, -2
     * requests a retry, and other values are compared against maxPendingEvents.
     */
    public class EventWorker extends Handler {
        /**
         * Start times keyed by page key, set by message 7 and consumed by message 8.
         */
        public final Map<String, Long> pageStartTimes = new HashMap<>();
        /**
         * True while a batch or device record is with the HTTP worker; blocks new batches until
         * message 5 or 11 clears it.
         */
        public boolean uploading = false;

        /**
         * Returns -1 when the event is dropped because it is null or the store is full. Otherwise
         * the insert's return value becomes the pending count and is returned, except in debug
         * mode, where maxPendingEvents is returned so each stored event triggers the upload check.
         */
        public int storeEvent(JSONObject event) {
            Core core = Core.this;
            if (core.pendingEventCount >= core.settings.maxLocalEvents) {
                Logger.warn("com.valtaza.analysis.stat.Core.XyyWorker", "本地存储事件超过最大值，事件将被丢弃。");
                return -1;
            } else if (event == null) {
                return -1;
            } else {
                String logText = "添加事件\n" + event.toString();
                if (Logger.debugEnabled) {
                    Log.v("com.valtaza.analysis.stat.Core.XyyWorker", logText);
                }
                int insertEvent = core.eventStore.insertEvent(event);
                core.pendingEventCount = insertEvent;
                Logger.info("存入事件", "当前事件数量 = " + core.pendingEventCount);
                return core.settings.debugMode ? core.settings.maxPendingEvents : insertEvent;
            }
        }

        public EventWorker(Looper looper) {
            super(looper);
        }

        public final void processMessage(Message message) {
            Core core = Core.this;
            Context appContext = core.context;
            if (appContext == null) {
                Logger.warn("com.valtaza.analysis.stat.Core.XyyWorker", "未正确初始化，ValtaZaSDK.getInstance().init();");
                return;
            }
            // Lazy setup on the worker thread: the event count is loaded from the store, and
            // today's send count is restored unless the last upload was on another day. With no
            // stored lastUploadTime the current time is used, so the saved count (default 0) is
            // kept.
            if (core.eventStore == null) {
                core.eventStore = new DbAdapter(appContext);
                core.pendingEventCount = core.eventStore.getEventCount();
                long sendCount = Preferences.instance.sharedPrefs.getLong("todaySendCount", 0L);
                Preferences preferences = Preferences.instance;
                long currentTimeMillis = System.currentTimeMillis();
                if (AppUtils.isDifferentDay(preferences.sharedPrefs.getLong("lastUploadTime", currentTimeMillis))) {
                    core.todayUploadCount = 0L;
                } else {
                    core.todayUploadCount = sendCount;
                }
            }
            int result;
            switch (message.what) {
                case 0: {
                    // Records the current page url and title; later events copy them into url and
                    // pg_ttl.
                    Pair page = (Pair) message.obj;
                    StatSettings statSettings = core.settings;
                    statSettings.pageUrl = (String) page.first;
                    statSettings.pageTitle = (String) page.second;
                    result = -1;
                    break;
                }
                case 1: {
                    if (core.networkInfo == null) {
                        core.networkInfo = new ConnectivityHelper(core.context);
                    }
                    boolean connected;
                    // Offline: the attempt is retried in 60 seconds and nothing else happens now.
                    if (core.networkInfo.isNetworkAvailable()) {
                        connected = true;
                    } else {
                        sendEmptyMessageDelayed(1, 60000L);
                        connected = false;
                    }
                    if (connected && !uploading) {
                        // Batches stop once todayUploadCount reaches the limit, 86400 by default.
                        if (core.todayUploadCount >= core.settings.dailyUploadLimit) {
                            Logger.info("com.valtaza.analysis.stat.Core.XyyWorker", "当日已达最大上传数，暂停发送事件。");
                        } else {
                            Pair pending = core.eventStore.getPendingEvents();
                            if (pending == null) {
                                Logger.info("com.valtaza.analysis.stat.Core.XyyWorker", "当前acme数据库中无事件数据");
                            } else {
                                // pending.first holds an id string, parsed into arg1 and passed to
                                // deleteEvents after a successful send; arg2 carries the batch
                                // size for the counters.
                                uploading = true;
                                JSONArray events = (JSONArray) pending.second;
                                Message uploadMessage = core.httpWorker.obtainMessage(0);
                                uploadMessage.obj = events;
                                uploadMessage.arg1 = Integer.parseInt((String) pending.first);
                                uploadMessage.arg2 = events.length();
                                uploadMessage.sendToTarget();
                                Logger.info("com.valtaza.analysis.stat.Core.XyyWorker", "准备上传的数据, arg1 : " + pending.first);
                            }
                        }
                    }
                    result = -1;
                    break;
                }
                case 2: {
                    MessageData data = (MessageData) message.obj;
                    if (data != null) {
                        // Only a non-null id that differs from the current one has an effect: the
                        // session restarts when the key is unchanged, then the id and any identify
                        // properties are persisted so buildCommonParams picks them up.
                        String newCuid = data.key;
                        if (newCuid != null && !newCuid.equals(core.settings.cuid)) {
                            if (core.settings.isKeyUnchanged()) {
                                SessionManager.instance.restartSession(core.settings, this);
                            }
                            Preferences.instance.put("cuid", data.key);
                            core.settings.cuid = data.key;
                            JSONObject identifyProps = data.data;
                            if (identifyProps != null) {
                                Preferences.instance.put("identify_pro", identifyProps.toString());
                                core.settings.identifyProps = data.data;
                            }
                        }
                    }
                    result = -1;
                    break;
                }
                case 3: {
                    MessageData data = (MessageData) message.obj;
                    if (data != null) {
                        // User properties are stored both in settings and under the propertied key
                        // that buildCommonParams reads.
                        JSONObject properties = data.data;
                        if (properties != null) {
                            core.settings.properties = properties;
                            Preferences.instance.put("propertied", properties.toString());
                        }
                    }
                    result = -1;
                    break;
                }
                case 4: {
                    StatSettings statSettings = core.settings;
                    // The counter is incremented and saved before the event is built, so a stored
                    // 4 yields an event with e_seq_id "5". The activity time saved here is what
                    // message 14 later reads.
                    statSettings.sessionCount++;
                    Preferences.instance.put("sessionCount", statSettings.sessionCount);
                    Preferences.instance.put("sessionIdActivityTime", System.currentTimeMillis());
                    MessageData data = (MessageData) message.obj;
                    String eventName = data.key;
                    JSONObject eventData = data.data;
                    JSONObject event = BuildJson.instance.buildCommonParams(statSettings);
                    try {
                        event.put("at", eventName);
                        event.put("url", statSettings.pageUrl);
                        event.put("pg_ttl", statSettings.pageTitle);
                        // Caller data is merged into the envelope's nested data object.
                        event.put("data", AppUtils.mergeJson(event.optJSONObject("data"), eventData));
                    } catch (JSONException e) {
                        Logger.error("com.valtaza.analysis.stat.BuildJson", "组装自定义埋点信息失败", e);
                    }
                    result = storeEvent(event);
                    break;
                }
                case 5: {
                    // The flag is cleared on success and failure. On success with arg2 = 20,
                    // todayUploadCount grows by 20, pendingEventCount drops by 20, the batch is
                    // deleted and the remaining store count becomes the result, so another upload
                    // follows if 50 or more remain. On failure, -2 schedules a retry after
                    // delayMillis.
                    uploading = false;
                    int lastEventId = message.arg1;
                    int uploadedCount = message.arg2;
                    if ((Boolean) message.obj) {
                        long count = uploadedCount;
                        core.todayUploadCount = core.todayUploadCount + count;
                        core.pendingEventCount -= count;
                        core.eventStore.deleteEvents("" + lastEventId);
                        Preferences.instance.put("todaySendCount", core.todayUploadCount);
                        Preferences.instance.put("lastUploadTime", System.currentTimeMillis());
                        result = core.eventStore.getEventCount();
                        break;
                    }
                    result = -2;
                    break;
                }
                case 7: {
                    // Starts a page timer; a second start for the same key overwrites the first.
                    pageStartTimes.put(((MessageData) message.obj).key, System.currentTimeMillis());
                    result = -1;
                    break;
                }
                case 8: {
                    MessageData data = (MessageData) message.obj;
                    String pageKey = data.key;
                    Long startTime = pageStartTimes.get(pageKey);
                    // An end without a matching start produces no event.
                    if (startTime == null) {
                        result = -1;
                        break;
                    }
                    StatSettings statSettings = core.settings;
                    statSettings.sessionCount++;
                    Preferences.instance.put("sessionCount", statSettings.sessionCount);
                    Preferences.instance.put("sessionIdActivityTime", System.currentTimeMillis());
                    pageStartTimes.remove(pageKey);
                    // A start at 1000 ms and an end at 4500 ms gives attr1 "3500". The timer was
                    // removed just above, so a repeated end is ignored.
                    long duration = System.currentTimeMillis() - startTime;
                    String eventName = data.key;
                    JSONObject eventData = data.data;
                    JSONObject event = BuildJson.instance.buildCommonParams(statSettings);
                    try {
                        event.put("at", eventName);
                        event.put("url", statSettings.pageUrl);
                        event.put("pg_ttl", statSettings.pageTitle);
                        event.put("attr1", "" + duration);
                        event.put("data", AppUtils.mergeJson(event.optJSONObject("data"), eventData));
                    } catch (JSONException e) {
                        Logger.error("com.valtaza.analysis.stat.BuildJson", "组装统计时间信息失败", e);
                    }
                    result = storeEvent(event);
                    break;
                }
                case 9:
                    // The sender supplies the result in arg1, so it can force the upload check
                    // below with -2 or a value of at least maxPendingEvents.
                    result = message.arg1;
                    break;
                case 10: {
                    // uploading is set so no event batch goes out beside the device record. When
                    // no record is due, -2 schedules an event upload instead.
                    JSONObject deviceInfo = BuildJson.instance.buildDeviceInfo(core.settings, core.context);
                    if (deviceInfo != null) {
                        uploading = true;
                        Message uploadMessage = core.httpWorker.obtainMessage(1);
                        uploadMessage.obj = deviceInfo;
                        uploadMessage.sendToTarget();
                        result = -1;
                        break;
                    }
                    result = -2;
                    break;
                }
                case 11:
                    uploading = false;
                    if ((Boolean) message.obj) {
                        // Only a successful send records the time, so after a failure
                        // buildDeviceInfo will build the record again.
                        Preferences.instance.put("lastUploadDeviceInfoTime", System.currentTimeMillis());
                    }
                    result = core.eventStore.getEventCount();
                    break;
                case 12: {
                    SessionManager sessionManager = SessionManager.instance;
                    StatSettings statSettings = core.settings;
                    String reason;
                    // With no stored activity time a session starts at once (reason "3").
                    // Otherwise the gap runs from the last activity to the background time, or to
                    // now when none is recorded, and a session starts only if it exceeds
                    // sessionTimeout; with the 30000 ms default a 45 s gap starts one.
                    if (sessionManager.getLastActivityTime(statSettings) != -1L) {
                        if (!sessionManager.hasBackgroundTime()) {
                            long elapsed = System.currentTimeMillis() - sessionManager.getLastActivityTime(statSettings);
                            if (elapsed > statSettings.sessionTimeout) {
                                Logger.info("SwitchToForegroundSessionEnd", System.currentTimeMillis() + "  " + sessionManager.getLastActivityTime(statSettings));
                                sessionManager.startNewSession(statSettings, this, elapsed);
                                Logger.info("startNewSessionIfNeedSwitchToForeground", "111");
                                Logger.info("SESSION_EXCEED", "" + statSettings.sessionTimeout);
                            }
                            result = -1;
                            break;
                        }
                        long elapsed = sessionManager.getBackgroundTime() - sessionManager.getLastActivityTime(statSettings);
                        if (elapsed <= statSettings.sessionTimeout) {
                            result = -1;
                            break;
                        }
                        sessionManager.startNewSession(statSettings, this, elapsed);
                        reason = "1";
                    } else {
                        sessionManager.startNewSession(statSettings, this, -1L);
                        reason = "3";
                    }
                    Logger.info("startNewSessionIfNeedSwitchToForeground", reason);
                    result = -1;
                    break;
                }
                case 14:
                    // Startup restore sent by init, acting only when the key is unchanged:
                    // hasSession is refreshed from the stored sessionId, and a new session starts
                    // with the last activity time (or now) minus that id, or with -1 when no
                    // activity time exists.
                    if (core.settings.isKeyUnchanged()) {
                        SessionManager sessionManager = SessionManager.instance;
                        StatSettings statSettings = core.settings;
                        EventWorker eventWorker = core.worker;
                        if (sessionManager.getLastActivityTime(statSettings) != -1L) {
                            long activityTime;
                            long sessionId;
                            if (Preferences.instance.sharedPrefs.getLong("sessionIdActivityTime", -1L) != -1L) {
                                activityTime = Preferences.instance.sharedPrefs.getLong("sessionIdActivityTime", -1L);
                            } else {
                                activityTime = System.currentTimeMillis();
                            }
                            sessionId = Preferences.instance.sharedPrefs.getLong("sessionId", -1L);
                            statSettings.hasSession = sessionId != -1L;
                            sessionManager.startNewSession(statSettings, eventWorker, activityTime - sessionId);
                        } else {
                            sessionManager.startNewSession(statSettings, eventWorker, -1L);
                        }
                    }
                    result = -1;
                    break;
                default:
                    result = -1;
                    break;
            }
            // Schedule an upload when enough events are stored or the last attempt failed
            if ((result == -2 || result >= core.settings.maxPendingEvents) && !hasMessages(1)) {
                // The hasMessages check avoids queueing a second delayed upload while one is
                // already waiting.
                core.worker.sendEmptyMessageDelayed(1, core.settings.delayMillis);
            }
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Exceptions are caught so one bad message does not stop the worker looper.
            try {
                processMessage(message);
            } catch (Exception e) {
                Logger.error("com.valtaza.analysis.stat.Core.XyyWorker", "XyyWorke.handleMessage(msg)异常", e);
            }
        }
    }

    /**
     * Wraps key and data for the event worker; null data becomes an empty object so handlers
     * always receive a non-null payload.
     */
    public void postMessage(int what, String key, JSONObject data) {
        Message obtainMessage = this.worker.obtainMessage(what);
        if (data == null) {
            data = new JSONObject();
        }
        obtainMessage.obj = new MessageData(key, data);
        obtainMessage.sendToTarget();
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so the long-lived core does not
        // hold an Activity.
        this.context = context.getApplicationContext();
        StatSettings statSettings = this.settings;
        statSettings.appVersion = DeviceInfoUtils.getVersionName(context);
        statSettings.appName = DeviceInfoUtils.getAppName(context);
        if (TextUtils.isEmpty(statSettings.deviceId)) {
            statSettings.deviceId = DeviceInfoUtils.getDeviceId(context);
        }
        statSettings.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        statSettings.networkMonitor = new ConnectivityHelper(context);
        Preferences preferences = Preferences.instance;
        // Preferences are opened under a name made of currentKey followed by appKey and must be
        // ready before any of the reads below.
        preferences.init(context, String.format("%s%s", statSettings.currentKey, statSettings.appKey));
        statSettings.cuid = Preferences.instance.sharedPrefs.getString("cuid", "0");
        statSettings.sessionCount = Preferences.instance.sharedPrefs.getInt("sessionCount", 0);
        String identifyPro = Preferences.instance.sharedPrefs.getString("identify_pro", "");
        try {
            // A stored string that fails to parse is replaced in Preferences with an empty object,
            // so the next start parses it.
            statSettings.identifyProps = TextUtils.isEmpty(identifyPro) ? new JSONObject() : new JSONObject(identifyPro);
        } catch (JSONException e) {
            Preferences.instance.put("identify_pro", new JSONObject().toString());
            Logger.error("com.valtaza.analysis.stat.Core", "initGlobalSettingFile：读取本地identifyPro报错并重置本地读取本地identifyPro报错并重置本地数据数据", e);
        }
        String propertied = Preferences.instance.sharedPrefs.getString("propertied", "");
        try {
            statSettings.properties = TextUtils.isEmpty(propertied) ? new JSONObject() : new JSONObject(propertied);
        } catch (JSONException e2) {
            Logger.error("com.valtaza.analysis.stat.Core", "initGlobalSettingFile：读取本地identifyPro报错", e2);
            Preferences.instance.put("propertied", new JSONObject().toString());
        }
        // -1 marks that no session id is stored.
        long sessionId = Preferences.instance.sharedPrefs.getLong("sessionId", -1L);
        statSettings.hasSession = sessionId != -1;
        statSettings.sessionId = sessionId;
        // Lifecycle callbacks are registered only when the key is unchanged and the platform is
        // API 14 or newer, where that callback API exists.
        if (statSettings.isKeyUnchanged() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker(this.worker));
        }
        // The handler queue runs in order, so the session restore (14) is processed before the
        // device-info send (10).
        this.worker.sendEmptyMessage(14);
        this.worker.sendEmptyMessage(10);
    }

    /**
     * Starts one HandlerThread for event work and one for HTTP; no code here quits them, and init
     * must still be called before messages do any work.
     */
    public Core(StatSettings statSettings) {
        this.settings = statSettings;
        HandlerThread handlerThread = new HandlerThread("com.valtaza.analysis.worker");
        handlerThread.start();
        this.worker = new EventWorker(handlerThread.getLooper());
        HandlerThread handlerThread2 = new HandlerThread("com.valtaza.analysis.httpWorker");
        handlerThread2.start();
        this.httpWorker = new HttpWorker(handlerThread2.getLooper());
    }
}
