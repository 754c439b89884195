// Stands in for NIM's Observer (com.netease.nimlib.sdk): what a service tells the app about.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
