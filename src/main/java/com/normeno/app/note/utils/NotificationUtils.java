/*
 * Posts a system notification for an incoming chat message that opens ChatActivity when tapped,
 * and reports whether the app may show notifications. showChatNotification reads sender and order
 * details from the message attributes, takes display text from the push extension attribute, adds
 * the signed-in doctor's name and photo from AppPreferences to the launch Intent, and sends it
 * through NotificationManager, creating a channel first on Android 8.0 and later.
 */
package com.normeno.app.note.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.ui.activity.chat.ChatActivity;

/**
 * 系统通知栏工具类
 */
public class NotificationUtils {
    /**
     * Incremented once per notification: the old value becomes the PendingIntent request code and
     * the new value the notification id, so earlier notifications stay and keep their own extras
     * under FLAG_UPDATE_CURRENT.
     */
    public static int notificationId = 0;
    public static final String CHANNEL_NAME = "chanel_name";
    private static final String channelId = "channel_id";
    private static final String opCheckMethod = "checkOpNoThrow";
    private static final String opPostNotification = "OP_POST_NOTIFICATION";

    /**
     * 判断通知是否打开
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // Reflects whether the user has turned notifications on for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 消息提醒
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void showChatNotification(Context context, EMMessage message) {
        NotificationChannel notificationChannel = null;
        // Channels exist only from API 26; below that the channel stays null and is never used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            notificationChannel = new NotificationChannel(channelId,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);

            //通道是否应该闪烁
            notificationChannel.enableLights(true);
            //设置指示灯颜色(如果设备具有通知指示灯
            notificationChannel.setLightColor(Color.RED);
            //设置此频道的应用程序图标徽章是否显示
            notificationChannel.setShowBadge(false);
        }
        String title = message.getStringAttribute("em_apns_ext","");
        String name = message.getStringAttribute("nickname","");
        String head_photo = message.getStringAttribute("avatar","");
        String userId = message.getFrom();
        String content = "";
        // The body is the text after the first colon, with double quotes and closing braces
        // removed. Example: a title of {"msg":"Hello"} gives Hello; a title without a colon leaves
        // the body empty.
        if(!TextUtils.isEmpty(title) && title.contains(":")){
            String[] replaceInfo=title.split(":", 2);
            content=replaceInfo[1].replace("\"","").replace("}","");
        }

        UserInfoBean userInfoBean=AppPreferences.getInstance().getUserInfo();
        //创建一个用来打开ChatActivity的Intent
        Intent notifyIntent = new Intent(context, ChatActivity.class);
        //设置Activity的启动模式
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        bundle.putString("nick_name",name);
        bundle.putString("orderNo",message.getStringAttribute("orderNo",""));
        bundle.putString("patinetId",message.getStringAttribute("patientId",""));
        // Drops that prefix from the sender id to get the other user's id for the chat screen.
        bundle.putString("ykq_user_id",userId.replace("purchase_user_",""));
        notifyIntent.putExtra("avatar",head_photo);
        // The sender's avatar is also saved in preferences under the key avatar, with a
        // synchronous commit.
        AppPreferences.getInstance().putPreferenceString("avatar",head_photo);
        notifyIntent.putExtra("my_nick_name",userInfoBean.getDoctorName());
        notifyIntent.putExtra("my_avatar",userInfoBean.getDoctorHeadPhoto());
        notifyIntent.putExtras(bundle);

        //创建PendingInten
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId++, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //创建通知对象
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(context,channelId)
                    .setContentTitle("患者消息提醒")
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(Color.parseColor("#FEDA26"))
                    .setTicker("云医笔记")
                    .setAutoCancel(true)
                    .build();
        } else {
            // Older releases build without a channel through the support builder.
            notification = new NotificationCompat.Builder(context).setContentTitle("患者消息提醒").setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher).setColor(Color.parseColor("#FEDA26"))
                    .setTicker("云医笔记").setAutoCancel(true).build();
        }
        //当手指拖动下拉列表，点击通知消息之后，启动新的页面并且将通知消息从列表中删除
        notification.contentIntent = pendingIntent;

        //创建通知管理器对象NotificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the channel must exist before notify, so it is created on
            // every call.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        //使用通知管理器发送通知
        notificationManager.notify(notificationId, notification);
    }
}
