/*
 * Stands in for JPush without any server. The empty lifecycle and push on/off calls skip the
 * session counting and the stopping or resuming of the push service that JPush does.
 * setAliasAndTags checks nothing and always answers with the success code, whereas JPush can
 * answer with error codes.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.service.d_2;

/**
 * Stand-in for the JPush push service: there is no push channel here. Pushes reach the app only
 * as JPush's broadcasts (the actions and extras below), sent by whoever plays JPush. The lifecycle
 * calls and the switching of pushes on and off are accepted; the alias and tags that the app sets
 * are kept as this device's, and the service answers the request on the main thread.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    /** JPush's result codes of a tag/alias request. */
    public static class a_2 {
        /** Success. */
        public static final int b = 0;
    }

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /**
     * Sets this device's alias and tags (null leaves either as it is), then answers the callback
     * with the success code and what was asked for, as the service's reply to the request.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       TagAliasCallback callback) {
        final long seqNo = d_2.a().add(new cn.jpush.android.api.a_2(alias, tags, callback));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cn.jpush.android.api.a_2 entry = d_2.a().a(seqNo);
                d_2.a().b(seqNo);
                synchronized (JPushInterface.class) {
                    if (alias != null) {
                        JPushInterface.alias = alias;
                    }
                    if (tags != null) {
                        JPushInterface.tags = new HashSet<>(tags);
                    }
                }
                if (entry != null && entry.c != null) {
                    entry.c.gotResult(a_2.b, entry.a, entry.b);
                }
            }
        });
    }

    /** The stand-in's own: the alias this device has at the push service (null: none yet). */
    public static synchronized String getAlias() {
        return alias;
    }

    /** The stand-in's own: the tags this device has at the push service. */
    public static synchronized Set<String> getTags() {
        return tags;
    }
}
