/*
 * On creation, stores the application context in a static field read through getAppContext, and
 * registers CustomAttachParser with the NIM message service.
 */
package com.solvimex.kerkrstudent;

import android.app.Application;
import android.content.Context;

import com.garreria.kerkrstudent.kerkrstudent.module.doodle.extension.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The application: keeps the application context for code that has no other.
 */
public class BaseAppLike extends Application {

    /**
     * Null until onCreate has run, so getAppContext cannot be relied on any earlier.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The whiteboard session's records are NIM messages with the app's attachment.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    public static Context getAppContext() {
        return appContext;
    }
}
