package cn.jpush.android.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.a_2;

/**
 * Stand-in for JPush's table of pending tag/alias requests (its shortened names kept): each
 * request waits under its sequence number until the service's answer takes it out.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private final Map<Long, a_2> pending = new HashMap<>();
    private long lastSeqNo;

    public static d_2 a() {
        return INSTANCE;
    }

    /** The stand-in's own: keeps a request and gives its sequence number. */
    public synchronized long add(a_2 entry) {
        pending.put(++lastSeqNo, entry);
        return lastSeqNo;
    }

    /** The request waiting under seqNo, or null. */
    public synchronized a_2 a(long seqNo) {
        return pending.get(seqNo);
    }

    /** Takes the request under seqNo out of the table. */
    public synchronized void b(long seqNo) {
        pending.remove(seqNo);
    }

    /** How many requests are waiting. */
    public synchronized int b() {
        return pending.size();
    }

    /** The service would stop itself when nothing waits; here there is no service to stop. */
    public void b(Context context) {
    }
}
