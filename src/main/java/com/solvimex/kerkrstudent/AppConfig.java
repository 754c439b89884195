/*
 * Keeps the server address in one volatile static field that any thread may read or replace.
 * Upload settings are built from that address on each call.
 */
package com.solvimex.kerkrstudent;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.net.URI;

/**
 * The app's settings; its package is the app's package name.
 */
public final class AppConfig {

    /**
     * Where the app's server answers, ending in "/". It is also the host that avatars are
     * uploaded to and the host of the WeChat sign-in calls. The stub server's start command and
     * the tests set it to the address the stub listens on.
     */
    private static volatile String baseUrl = "http://localhost:8080/";

    private AppConfig() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        // Adds the trailing slash when it is missing, so callers can append paths with no
        // separator.
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * The upload settings for qiniu's UploadManager: files go to the server at the base URL,
     * over plain HTTP, and the SDK sends no upload statistics of its own.
     */
    public static Configuration getUploadConfiguration() {
        // These are static fields of qiniu's Config, so setting them affects the whole process,
        // not just this Configuration.
        Config.isRecord = false;
        Config.isUpload = false;
        URI uri = URI.create(baseUrl);
        // The zone takes only the host and port. The port is appended only when the URL names one,
        // because getPort returns -1 otherwise.
        String host = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .useHttps(false)
                .build();
    }
}
