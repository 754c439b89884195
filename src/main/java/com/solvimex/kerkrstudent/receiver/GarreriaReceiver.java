/*
 * Handles JPush broadcasts. On registration it stores the device id and, unless an alias is
 * already marked as set, registers that id as the push alias. On a received notification it saves
 * the message through MessageService and raises an unread counter. On an opened notification it
 * loads the saved message and starts MessageDetailActivity. Alias registration runs through the
 * handler with message code 1001, and the callback reposts that same message after a timeout, so
 * handler and callback together form a retry loop.
 */
package com.solvimex.kerkrstudent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solvimex.kerkrstudent.BaseAppLike;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.solvimex.kerkrstudent.bean.MessageInfo;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.solvimex.kerkrstudent.module.message.MessageService;
import com.solvimex.kerkrstudent.ui.activity.MessageDetailActivity;

import java.util.Set;

/**
 * 自定义接收器
 */
public class GarreriaReceiver extends BroadcastReceiver {
    /**
     * Handler and callback refer to each other: the callback schedules handler messages, and the
     * handler passes the callback to JPush. Both are therefore created in the constructor.
     */
    private final Handler handler;
    private final TagAliasCallback aliasCallback;

    public GarreriaReceiver() {

        /**
         * 初始化回调
         */
        aliasCallback = new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Code 0 means success and 6002 is treated as a timeout and retried; any other
                // code is only logged, with no retry.
                switch (code) {
                    case 0:
                        Log.i("GarreriaReceiver", "Set tag and alias success");
                        break;
                    case 6002:
                        Log.i("GarreriaReceiver", "Failed to set alias and tags due to timeout. Try again after 60s.");
                        // 延迟 60 秒来调用 Handler 设置别名
                        handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000 * 60);
                        break;
                    default:
                        Log.e("GarreriaReceiver", "Failed with errorCode = " + code);
                }
            }
        };

        /**
         * 初始化处理器
         */
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        Log.d("GarreriaReceiver", "Set alias in handler.");
                        // 调用 JPush 接口来设置别名。
                        JPushInterface.setAliasAndTags(BaseAppLike.getAppContext(),
                                (String) msg.obj,
                                null,
                                aliasCallback);
                        break;
                    default:
                        Log.i("GarreriaReceiver", "Unhandled msg - " + msg.what);
                }
                // Returning true marks every message as handled, including unknown codes.
                return true;
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only one branch runs per broadcast, chosen by comparing the action string.
        if (action.equals(JPushInterface.ACTION_REGISTRATION_ID)) {
            Log.i("GarreriaReceiver", "MyReceiver接收到的消息内容： title: ACTION_REGISTRATION_ID");
            // The registration id is saved before the alias check, so it is kept even when alias
            // setting is skipped.
            String deviceId = intent.getExtras().getString(JPushInterface.EXTRA_REGISTRATION_ID);
            PrefUtils.put("app_device_id", deviceId);

            // IS_ALIAS defaults to false, so the alias is requested whenever the flag was never
            // stored.
            boolean setAlias = PrefUtils.get("IS_ALIAS", false);
            if (!setAlias) {
                handler.sendMessage(handler.obtainMessage(1001, deviceId));
            }

        } else if (action.equals(JPushInterface.ACTION_CONNECTION_CHANGE)) {
            Log.i("GarreriaReceiver", "MyReceiver接收到的消息内容： title: ACTION_CONNECTION_CHANGE");
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
            MessageService service = new MessageService(context);
            Bundle bundle = intent.getExtras();
            Log.i("GarreriaReceiver", "MyReceiver接收到的消息内容： " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // The custom message text is preferred as the title, with the notification title as
            // fallback; if both are missing, nothing is stored or counted.
            String title = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            if (title == null) {
                title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            }
            if(title != null) {
                // The stored body is built from the title and the alert text by
                // DateUtil.formatMessage.
                String message = DateUtil.formatMessage(title, bundle.getString(JPushInterface.EXTRA_ALERT));
                String mid = bundle.getString(JPushInterface.EXTRA_MSG_ID);

                // The event is posted before the message is stored, so listeners may react before
                // the row exists.
                if ("作业批改完成".equals(title)) {//作业批改完成，发送状态检查事件
                    EventBus.post(new CheckStatusEvent());
                }

                MessageInfo info = new MessageInfo();
                info.setTitle(title);
                info.setMessage(message);
                // Time is the moment of receipt on the device, and query and queryById sort by it.
                info.setTime(DateUtil.getCurrentTime());
                info.setNotificationId(mid);
                info.setRead(false);
                service.insert(info);
                // The counter goes up by one, e.g. from 3 to 4, for every notification with a
                // title, even when insert skipped it because the database is missing or the title
                // is filtered.
                int unreadCount = PrefUtils.get("unread_message_count", 0);
                PrefUtils.put("unread_message_count", ++unreadCount);
            }
        } else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            // 自定义消息不做处理
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            Log.i("GarreriaReceiver", "MyReceiver接收到的消息内容： title: ACTION_NOTIFICATION_OPENED");
            final String mid = intent.getExtras().getString(JPushInterface.EXTRA_MSG_ID);
            MessageService service = new MessageService(context);
            // The push message id is the lookup key, matching the notificationId stored when the
            // notification arrived.
            MessageInfo info = service.queryById(mid);
            // A message that was never stored comes back blank (no id): nothing to show then.
            if (info != null && info.getNotificationId() != null) {
                Intent messageIntent = new Intent(context, MessageDetailActivity.class);
                // NEW_TASK is needed because the start comes from a receiver context, not from an
                // Activity.
                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                messageIntent.putExtra("message", info.getMessage());
                messageIntent.putExtra("time", info.getTime());
                messageIntent.putExtra("mid", info.getNotificationId());
                context.startActivity(messageIntent);
            }
        }

    }
}
