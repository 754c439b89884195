// Stands in for NIM's AuthServiceObserver (com.netease.nimlib.sdk.auth): who hears of the online status.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain class here, whereas NIM's AuthServiceObserver is an interface reached through
 * NIMClient.getService.
 */
public class AuthServiceObserver {

    private final List<Observer<StatusCode>> observers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }

    void statusChanged(StatusCode code) {
        for (Observer<StatusCode> observer : new ArrayList<>(observers)) observer.onEvent(code);
    }
}
