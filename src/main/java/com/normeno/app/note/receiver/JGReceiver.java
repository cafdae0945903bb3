/*
 * Handles broadcasts from the push SDK, telling them apart only by the intent's action string, and
 * logs every extra before branching. Custom messages and arriving notifications with a non-empty
 * pageUrl become RxBus posts under code 10014; the wait-diagnosis page also triggers
 * HomeNavigator. A tapped notification starts an activity chosen by login state and by the pageUrl
 * field of the EXTRA JSON. extrasToString only builds log text. Any Exception thrown inside
 * onReceive is caught and printed, which ends handling of that broadcast.
 */
package com.normeno.app.note.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.normeno.app.note.ui.activity.home.DoctorCodeActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.HomeNavigator;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JGReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JIGUANG";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            // Broadcasts without extras or without an action are dropped before any logging, so
            // the branches below can use the bundle without null checks.
            if (bundle==null||action==null) return;
            Log.d(LOG_TAG, "[JGReceiver] onReceive - " + action + ", extras: " + extrasToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
                // The registration ID is only logged; nothing here stores or forwards it.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.debug(LOG_TAG, "[JGReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                Log.e(LOG_TAG, "[JGReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The EXTRA string must parse as a JSON object; a malformed one makes the
                // constructor throw, the outer catch prints it, and no RxBus post happens.
                JSONObject object = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                Logger.info(LOG_TAG, object.toString());
                if (object.has("pageUrl")) {
                    // The cast assumes pageUrl holds a JSON string; any other JSON type throws
                    // ClassCastException, which the outer catch also absorbs.
                    String pageUrl = (String) object.get("pageUrl");
                    if (!TextUtils.isEmpty(pageUrl)) {
                        Bundle obj = new Bundle();
                        if (pageUrl.equals("yybjaction://refreshWaitDiagnosis")) { //待诊
                            obj.putInt("msg_type", 0);
                        } else if (pageUrl.equals("yybjaction://refreshNotice")) {  //公告
                            obj.putInt("msg_type", 1);
                        } else if (pageUrl.equals("yybjaction://diagnosisComplet")) {  //已经诊断完成
                            obj.putInt("msg_type", 2);
                        }
                        // Subscribers filter on code 10014; the notification branch below posts
                        // under the same code.
                        RxBus.getInstance().postWithCode(10014, obj);
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
                Log.e(LOG_TAG, "[JGReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the notification ID key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.e(LOG_TAG, "[JGReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                JSONObject object = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                Logger.info(LOG_TAG, object.toString());
                if (object.has("pageUrl")) {
                    String pageUrl = (String) object.get("pageUrl");
                    if (!TextUtils.isEmpty(pageUrl)) {
                        Bundle obj = new Bundle();
                        // Only the wait-diagnosis page URL calls HomeNavigator; the RxBus post
                        // after it happens for every non-empty pageUrl, and in this branch its
                        // bundle is always empty.
                        if ("yybjpage://homeWaitDiagnosis".equals(pageUrl)) { //待诊
                            HomeNavigator.notifyWaitDiagnosis(context);
                        }
                        RxBus.getInstance().postWithCode(10014, obj);
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                Log.e(LOG_TAG, "[JGReceiver] 用户点击打开了通知");
                // Logged-out users go to LoginActivity carrying the full original extras;
                // logged-in users are routed by the content of EXTRA.
                if (AppPreferences.getInstance().isLoggedIn()) {
                    // Only the exact text "{}" skips parsing; an empty object written differently,
                    // such as "{ }", is parsed, has no pageUrl, and reaches the same MainActivity
                    // fallback with all extras.
                    if ("{}".equals(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Intent newIntent = new Intent(context, MainActivity.class);
                        newIntent.putExtras(bundle);
                        // A receiver's Context has no activity task, so FLAG_ACTIVITY_NEW_TASK is
                        // required to start an activity; CLEAR_TOP brings an existing MainActivity
                        // forward by clearing the activities above it.
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(newIntent);
                    } else {
                        JSONObject object = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        if (object.has("pageUrl")) {
                            String pageUrl = (String) object.get("pageUrl");
                            if ("doctorpage://myQRCode".equals(pageUrl)) {
                                // 跳转页面
                                Intent newIntent = new Intent(context, DoctorCodeActivity.class);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(newIntent);
                            } else if ("yybjpage://homeWaitDiagnosis".equals(pageUrl)) { //待诊
                                // Clears the wait-diagnosis state first, then opens MainActivity
                                // with action 2 instead of forwarding the push extras.
                                HomeNavigator.clearWaitDiagnosis();
                                Intent newIntent = new Intent(context, MainActivity.class);
                                newIntent.putExtra("action", 2);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(newIntent);
                            }else if("yybjpage://diagnosisComplet".equals(pageUrl)){
                            //已经诊断完成
                                return;
                            }
                            else {
                                // A diagnosis-complete tap returns without starting anything;
                                // every other pageUrl falls through to MainActivity with the
                                // original extras.
                                Intent newIntent = new Intent(context, MainActivity.class);
                                newIntent.putExtras(bundle);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(newIntent);
                            }
                        } else {
                            Intent newIntent = new Intent(context, MainActivity.class);
                            newIntent.putExtras(bundle);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(newIntent);
                        }
                    }
                } else {
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    intent2.putExtras(bundle);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
                Logger.debug(LOG_TAG, "[JGReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
                // The connection flag is read from the intent itself and defaults to false when
                // absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(LOG_TAG, "[JGReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(LOG_TAG, "[JGReceiver] Unhandled intent - " + action);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    // 打印所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        // Builds one newline-prefixed "key:…, value:…" entry per bundle key, using a typed getter
        // where the key's value type is known: int for the notification ID, boolean for the
        // connection change.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.debug(LOG_TAG, "This message has no Extra data");
                        // A missing or empty EXTRA adds no line; continue moves to the next key
                        // just as break would.
                        continue;
                    }
                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        // Each JSON field gets its own line under the EXTRA key; for example
                        // {"pageUrl":"x"} yields "key:cn.jpush.android.EXTRA, value: [pageUrl -
                        // x]".
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        // Malformed EXTRA JSON is only logged; fields already appended before the
                        // error stay in the output.
                        Logger.debug(LOG_TAG, "Get message extra JSON error!");
                    }
                    break;
                default:
                    // Other keys use the untyped getter, and string concatenation prints a null
                    // value as "null".
                    sb.append("\nkey:" + key + ", value:" + bundle.get(key));
                    break;
            }
        }
        return sb.toString();
    }
}
