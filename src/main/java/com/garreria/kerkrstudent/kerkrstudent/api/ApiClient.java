/*
 * Keeps one ApiService for the whole process and builds it again only when AppConfig's base URL
 * differs from the one it was built for. Every call goes through an OkHttp client whose
 * interceptor reads the current token from UserManager at the moment each request is sent.
 */
package com.garreria.kerkrstudent.kerkrstudent.api;

import android.text.TextUtils;

import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one {@link ApiService}, for the base URL that {@link AppConfig} holds; it is built
 * again when that setting changes. Every request carries the logged-in user's session token in
 * the "token" header.
 */
public class ApiClient {

    private static ApiService service;
    private static String serviceUrl;

    public static synchronized ApiService getService() {
        String baseUrl = AppConfig.getBaseUrl();
        // The URL is compared with equals, so a changed setting takes effect on the next
        // getService call. A service already handed out keeps the old base URL.
        if (service == null || !baseUrl.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The token is read for each request, not when the client is built, so
                        // logging in or out needs no rebuild. A null or empty token sends no
                        // header.
                        String token = UserManager.getInstance().getToken();
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            // Retrofit requires a base URL that ends in "/" and throws otherwise. Non-2xx answers
            // reach onError as HttpException, not as a bean.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceUrl = baseUrl;
        }
        return service;
    }
}
