/*
 * Keeps the statistics session state, partly in the volatile field and partly in Preferences under
 * sessionId, sessionIdActivityTime and sessionCount. ActivityTracker calls onForeground and
 * onBackground. startNewSession resets the StatSettings fields and the stored keys to a fresh
 * session whose id is the current time, then builds a session_start event and hands it to the
 * worker. restartSession measures how long the old session lasted before starting over.
 * Preferences.instance must already be initialised, because every stored value goes through it.
 */
package analysis.stat;

import app.util.Logger;
import app.util.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话：sessionId 为会话开始的时间；会话内每个事件更新最后活动时间，
 * 应用回到前台时若离开超过 sessionTimeout 则开始新会话。
 */
public class SessionManager {
    public static final SessionManager instance = new SessionManager();

    /** 应用最近一次回到前台的时间（由 ActivityTracker 在主线程记下），无则为 -1 */
    private volatile long backgroundTime = -1L;

    /** 会话最后活动的时间（最后一个事件或离开前台的时间）；尚无会话时为 -1 */
    public long getLastActivityTime(StatSettings settings) {
        if (!settings.hasSession) {
            return -1L;
        }
        // If no activity time was stored yet, the session id itself (its start time) is returned,
        // so the measured length comes out as 0.
        return Preferences.instance.sharedPrefs.getLong("sessionIdActivityTime", settings.sessionId);
    }

    public boolean hasBackgroundTime() {
        return backgroundTime != -1L;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    /** ActivityTracker：应用回到前台 */
    public void onForeground(long time) {
        backgroundTime = time;
    }

    /** ActivityTracker：应用离开前台，记为会话最后活动的时间 */
    public void onBackground(long time) {
        Preferences.instance.put("sessionIdActivityTime", Long.valueOf(time));
    }

    /** 开始新会话并存入会话开始事件；elapsed 为结束上一会话时量得的时长（无上一会话为 -1） */
    public void startNewSession(StatSettings settings, Core.EventWorker worker, long elapsed) {
        long now = System.currentTimeMillis();
        Logger.info("startNewSession", "上一会话 " + settings.sessionId + "，时长 " + elapsed);
        settings.sessionId = now;
        settings.hasSession = true;
        settings.sessionCount = 0;
        // Cleared so that a time recorded before this session is no longer reported by
        // hasBackgroundTime.
        backgroundTime = -1L;
        Preferences.instance.put("sessionId", Long.valueOf(now));
        Preferences.instance.put("sessionIdActivityTime", Long.valueOf(now));
        Preferences.instance.put("sessionCount", Integer.valueOf(0));
        JSONObject event = BuildJson.instance.buildCommonParams(settings);
        try {
            event.put("at", "session_start");
            event.put("attr1", "" + elapsed);
        } catch (JSONException e) {
            Logger.error("analysis.stat.SessionManager", "组装会话开始事件失败", e);
        }
        worker.storeEvent(event);
    }

    /** 用户标识改变：结束当前会话，开始新会话 */
    public void restartSession(StatSettings settings, Core.EventWorker worker) {
        long lastActivityTime = getLastActivityTime(settings);
        // Example: a session with id 1000 whose last activity was at 61000 passes 60000, which
        // ends up as attr1 "60000"; with no session, -1 is passed and attr1 is "-1".
        startNewSession(settings, worker, lastActivityTime == -1L ? -1L : lastActivityTime - settings.sessionId);
    }
}
