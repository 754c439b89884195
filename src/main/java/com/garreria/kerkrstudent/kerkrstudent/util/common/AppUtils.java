/*
 * Static helpers that read the app's own package data, check whether another package is installed,
 * and hand an update download to the system DownloadManager. Look-up failures are turned into an
 * empty string or false instead of being thrown.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;

/**
 * Facts about the installed app, and its update.
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            // Returns an empty string when the package manager cannot find this package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel the app was installed from: the manifest's meta-data "InstallChannel", empty
     * when it names none.
     */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A manifest with no meta-data at all and one without this key both give an empty
            // string.
            return meta == null ? "" : meta.getString("InstallChannel", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The QQ app is on the phone (QQ sign-in and sharing need it).
     */
    public static boolean isQQInstalled(Context context) {
        try {
            // Only whether the look-up throws NameNotFoundException matters; the returned info is
            // discarded.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads a release's APK with the system's download manager, which shows the progress and
     * offers the file to be installed when it is done.
     */
    public static void downloadUpdate(String url, String versionNo) {
        Context context = BaseAppLike.getAppContext();
        // With versionNo "2.1", the notification title is the app name followed by " 2.1", and the
        // file is kerkrstudent-2.1.apk in the app's external Downloads directory. The notification
        // stays after completion so the file can be opened.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(context.getString(R.string.app_name) + " " + versionNo)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                        "kerkrstudent-" + versionNo + ".apk");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Same as downloadUpdate.
     */
    public static void downloadApk(String url, String versionNo) { downloadUpdate(url, versionNo); }
}
