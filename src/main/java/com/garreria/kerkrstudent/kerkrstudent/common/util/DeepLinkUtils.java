/*
 * Maps a link's last path segment to one of six screens and builds an Intent for that screen. Only
 * that segment decides the screen; the scheme and host are not checked here. Query values are
 * copied in first as string extras, and then the caller's extras are added over them.
 */
package com.garreria.kerkrstudent.kerkrstudent.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MyCreditActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ShareHeroActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.UserTaskActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.solvimex.kerkrstudent.ui.activity.MessageActivity;

/**
 * Deep links (kerkrstudent://app/TARGET?name=value...): the target names the screen to open, and
 * each query parameter becomes a string extra of it (a web page takes "url" and "title").
 */
public class DeepLinkUtils {

    /**
     * The screen the link names, with the link's parameters and the given extras; null when the
     * link names no screen of the app.
     */
    public static Intent getDeepLinkIntent(Context context, Uri uri, Bundle extras) {
        // A link with no path has no last segment; this check also keeps the string switch from
        // throwing on null.
        if (uri == null || uri.getLastPathSegment() == null) {
            return null;
        }
        Class<?> target;
        switch (uri.getLastPathSegment()) {
            case "web":
                target = WebViewActivity.class;
                break;
            case "message":
                target = MessageActivity.class;
                break;
            case "credit":
                target = MyCreditActivity.class;
                break;
            case "task":
                target = UserTaskActivity.class;
                break;
            case "oil":
                target = OilPayActivity.class;
                break;
            case "share":
                target = ShareHeroActivity.class;
                break;
            default:
                // An unknown target gives null rather than a fallback screen.
                return null;
        }
        Intent intent = new Intent(context, target);
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter gives the first value of a repeated name, already decoded, so
            // "?a=1&a=2" puts "1" under a.
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        if (extras != null) {
            // These are added after the query values, so an extra of the same name replaces the
            // link's value.
            intent.putExtras(extras);
        }
        return intent;
    }
}
