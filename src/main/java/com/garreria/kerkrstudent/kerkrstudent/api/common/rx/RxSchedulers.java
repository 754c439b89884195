/*
 * Gives a transformer for compose(). subscribeOn puts the subscription, and with it the
 * synchronous Retrofit call, on the IO pool; observeOn delivers the results on the Android main
 * thread.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.common.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an Observable's work on the IO threads and delivers its results on the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
