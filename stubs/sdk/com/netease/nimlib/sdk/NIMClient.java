// Stands in for NIM's NIMClient (com.netease.nimlib.sdk): the entry to its instant-message and whiteboard services, here in process.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out each service, one instance per service class.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    /**
     * Needs no NIMClient.init first, unlike NIM; any class with a no-argument constructor becomes
     * a kept service.
     */
    public static synchronized <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " is no NIM service", e);
            }
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }
}
