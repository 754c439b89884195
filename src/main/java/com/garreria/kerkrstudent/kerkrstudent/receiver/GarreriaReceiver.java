/*
 * Handles JPush broadcasts. It saves the registration id and asks JPush to set it as the alias. It
 * stores each received notification through MessageService and bumps an unread counter. When a
 * notification is tapped, it opens the stored message's detail screen. Alias setting goes through
 * a Handler message with what 1001, and the result callback re-posts that message a minute later
 * when JPush reports code 6002, so a timed-out request keeps retrying until another code comes
 * back.
 */
package com.garreria.kerkrstudent.kerkrstudent.receiver;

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
import com.garreria.kerkrstudent.kerkrstudent.module.message.MessageService;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MessageDetailActivity;

import java.util.Set;

public class GarreriaReceiver extends BroadcastReceiver {
    private static final String TAG = "GarreriaReceiver";
    /**
     * Logs the outcome of an alias request; only code 6002, which the log treats as a timeout,
     * schedules a retry.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int rc, String alias, Set<String> tags) {
            switch (rc) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 1000*60 ms is a 60-second delay; the alias travels as the message object so
                    // the retry sets the same value.
                    handler.sendMessageDelayed(handler.obtainMessage(1001,alias),1000*60);
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + rc);
            }
        }
    };

    /**
     * Consumes every message; what 1001 sends the alias in obj to JPush with no tags and
     * aliasCallback as result listener, so results loop back into the retry logic above.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(BaseAppLike.getAppContext(), (String) msg.obj, null, aliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
            return true;
        }
    });
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(JPushInterface.ACTION_REGISTRATION_ID)) {
            Log.i(TAG, "MyReceiver接收到的消息内容： title: ACTION_REGISTRATION_ID");
            Bundle bundle = intent.getExtras();
            String   unique_id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            PrefUtils.put("app_device_id", unique_id);
            //推送注册成功
            if (!PrefUtils.get("IS_ALIAS", false)){
                // The registration id itself is used as the alias, requested only while the
                // IS_ALIAS preference is false.
                handler.sendMessage(handler.obtainMessage(1001, unique_id));
            }

        } else if (action.equals(JPushInterface.ACTION_CONNECTION_CHANGE)) {
            Log.i(TAG, "MyReceiver接收到的消息内容： title: ACTION_CONNECTION_CHANGE");
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)){ //接收推送
            MessageService mesgService = new MessageService(context);
            Bundle bundle = intent.getExtras();
            Log.i(TAG, "MyReceiver接收到的消息内容： " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // The custom-message text is preferred as title, falling back to the notification
            // title; with neither, the broadcast is ignored and nothing is stored or counted.
            String title = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            if(title == null){
                title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            }
            if(title == null){
                return;
            }

            String mess = DateUtil.formatMessage(title, bundle.getString(JPushInterface.EXTRA_ALERT));
            String nid = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // This exact title also posts a CheckStatusEvent on the event bus before the message
            // is saved.
            if("作业批改完成".equals(title)) {
                EventBus.post(new CheckStatusEvent());
            }

            MessageInfo message = new MessageInfo();
            message.setTitle(title);
            message.setMessage(mess);
            message.setTime(DateUtil.getCurrentTime());
            message.setNotificationId(nid);
            message.setRead(false);
            mesgService.insert(message);

            // The counter goes up for every notification reaching here, including ones insert
            // skips, such as a title containing 回复家长.
            int messageCount = PrefUtils.get("unread_message_count", 0);
            messageCount++;
            PrefUtils.put("unread_message_count", messageCount);
        } else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)){
            // 自定义消息不做处理
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)){//点击通知
            Log.i(TAG, "MyReceiver接收到的消息内容： title: ACTION_NOTIFICATION_OPENED");
            String mid = intent.getExtras().getString(JPushInterface.EXTRA_MSG_ID);
            MessageService mesgService = new MessageService(context);
            MessageInfo message = mesgService.queryById(mid);
            // queryById returns an empty MessageInfo when no row matches, so this check only
            // catches an unavailable database.
            if(message == null){
                return;
            }
            Intent detailIntent = new Intent(context, MessageDetailActivity.class);
            // Required because the activity is started from a receiver context rather than from an
            // activity.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("message", message.getMessage());
            detailIntent.putExtra("time", message.getTime());
            detailIntent.putExtra("mid", message.getNotificationId());
            context.startActivity(detailIntent);
        }
    }
}
