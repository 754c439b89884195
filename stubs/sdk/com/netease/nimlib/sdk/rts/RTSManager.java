// Stands in for NIM's RTSManager (com.netease.nimlib.sdk.rts): whiteboard sessions between two accounts, held in this process; there is no NIM cloud and no sound here.
package com.netease.nimlib.sdk.rts;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session started here rings the callee's clients that observe incoming sessions (with none
 * online, it fails with 11001). The callee accepts it or closes it, which rejects it; unanswered,
 * it times out after {@link #CALL_TIMEOUT_MILLIS}. Data, control commands and the hang-up of one
 * side reach the other side's observers of that session. Everything is answered on the main
 * thread, after the call that caused it has returned.
 * <p>
 * getInstance() is this phone's client, acting as the account logged in with AuthService;
 * getInstance(account) is another account's client, through which a test plays the other side.
 */
public class RTSManager {

    public static final long CALL_TIMEOUT_MILLIS = 40000;

    private static final String INCOMING = "incoming", ACK = "ack", TIMEOUT = "timeout", STATE = "state",
            HANG_UP = "hangUp", DATA = "data", CONTROL = "control";
    private static final RTSManager PHONE = new RTSManager(null);
    private static final Map<String, RTSManager> OTHERS = new HashMap<>();
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static int sessionCount;

    private final String account;
    /** Observers by kind and session id. */
    private final Map<String, List<Object>> observers = new HashMap<>();

    private RTSManager(String account) {
        this.account = account;
    }

    public static RTSManager getInstance() {
        return PHONE;
    }

    public static RTSManager getInstance(String account) {
        RTSManager client = OTHERS.get(account);
        if (client == null) OTHERS.put(account, client = new RTSManager(account));
        return client;
    }

    /**
     * Rings callee; returns the session's id, or null when this client is not logged in.
     */
    public String start(final String callee, List<RTSTunnelType> tunnels, RTSOptions options,
                        RTSNotifyOption notifyOption, final RTSCallback<RTSData> callback) {
        String caller = account();
        if (caller == null) return null;
        final Session session = new Session("rts" + (++sessionCount), caller, callee, tunnels);
        SESSIONS.put(session.id, session);
        final RTSData data = new RTSData(session.id, caller, notifyOption == null ? null : notifyOption.extendMessage);
        post(() -> {
            boolean rung = false;
            for (RTSManager client : clientsOf(callee)) rung |= !client.observersOf(INCOMING, "").isEmpty();
            if (!rung) {
                SESSIONS.remove(session.id);
                callback.onFailed(11001);
                return;
            }
            callback.onSuccess(data);
            tell(callee, INCOMING, "", data);
            Runnable timeout = () -> {
                if (session.accepted || SESSIONS.get(session.id) != session) return;
                SESSIONS.remove(session.id);
                tell(session.caller, TIMEOUT, session.id, RTSTimeOutEvent.OUTGOING_TIMEOUT);
                tell(session.callee, TIMEOUT, session.id, RTSTimeOutEvent.INCOMING_TIMEOUT);
            };
            new Handler(Looper.getMainLooper()).postDelayed(timeout, CALL_TIMEOUT_MILLIS);
        });
        return session.id;
    }

    /** The callee takes the call: both sides' channels open. */
    public void accept(String sessionId, RTSOptions options, final RTSCallback<Boolean> callback) {
        final Session session = SESSIONS.get(sessionId);
        final String me = account();
        post(() -> {
            if (session == null || session.accepted || !session.callee.equals(me)) {
                callback.onFailed(404);
                return;
            }
            session.accepted = true;
            tell(session.caller, ACK, session.id, new RTSCalleeAckEvent(RTSEventType.CALLEE_ACK_AGREE, true));
            // Only onChannelEstablished is called here; NIM also reports onConnectResult and, as
            // the other side joins, onUserJoin.
            for (String side : new String[]{session.caller, session.callee}) {
                for (RTSManager client : clientsOf(side)) {
                    for (Object observer : client.observersOf(STATE, session.id)) {
                        for (RTSTunnelType type : session.tunnels) {
                            ((RTSChannelStateObserver) observer).onChannelEstablished(session.id, type);
                        }
                    }
                }
            }
            callback.onSuccess(true);
        });
    }

    /**
     * Ends a session: an unanswered call that its callee closes is rejected, otherwise the other
     * side hears the hang-up.
     */
    public void close(String sessionId, final RTSCallback<Void> callback) {
        final Session session = SESSIONS.remove(sessionId);
        final String me = account();
        post(() -> {
            if (session != null) {
                if (!session.accepted && session.callee.equals(me)) {
                    tell(session.caller, ACK, session.id, new RTSCalleeAckEvent(RTSEventType.CALLEE_ACK_REJECT, false));
                } else {
                    tell(session.other(me), HANG_UP, session.id, new RTSCommonEvent(me));
                }
            }
            if (callback != null) callback.onSuccess(null);
        });
    }

    /** Sends bytes to the other side of an accepted session; false when there is none. */
    public boolean sendData(RTSTunData data) {
        final Session session = SESSIONS.get(data.getLocalSessionId());
        final String me = account();
        if (session == null || !session.accepted) return false;
        final RTSTunData received = new RTSTunData(session.id, me, data.getData(), data.getLength());
        post(() -> tell(session.other(me), DATA, session.id, received));
        return true;
    }

    public void sendControlCommand(String sessionId, final String command, final RTSCallback<Void> callback) {
        final Session session = SESSIONS.get(sessionId);
        final String me = account();
        post(() -> {
            if (session == null) {
                callback.onFailed(404);
                return;
            }
            tell(session.other(me), CONTROL, session.id, new RTSControlEvent(command));
            callback.onSuccess(null);
        });
    }

    /** There is no microphone here. */
    public void setMute(String sessionId, boolean mute) {
    }

    /** There is no speaker here. */
    public void setSpeaker(String sessionId, boolean speaker) {
    }

    public void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        observe(INCOMING, "", observer, register);
    }

    public void observeCalleeAckNotification(String sessionId, Observer<RTSCalleeAckEvent> observer, boolean register) {
        observe(ACK, sessionId, observer, register);
    }

    public void observeTimeoutNotification(String sessionId, Observer<RTSTimeOutEvent> observer, boolean register) {
        observe(TIMEOUT, sessionId, observer, register);
    }

    public void observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register) {
        observe(STATE, sessionId, observer, register);
    }

    public void observeHangUpNotification(String sessionId, Observer<RTSCommonEvent> observer, boolean register) {
        observe(HANG_UP, sessionId, observer, register);
    }

    public void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        observe(DATA, sessionId, observer, register);
    }

    public void observeControlNotification(String sessionId, Observer<RTSControlEvent> observer, boolean register) {
        observe(CONTROL, sessionId, observer, register);
    }

    private String account() {
        return account != null ? account : NIMClient.getService(AuthService.class).getAccount();
    }

    private void observe(String kind, String sessionId, Object observer, boolean register) {
        String key = kind + "/" + sessionId;
        List<Object> list = observers.get(key);
        if (register) {
            if (list == null) observers.put(key, list = new ArrayList<>());
            if (!list.contains(observer)) list.add(observer);
        } else if (list != null) {
            list.remove(observer);
            if (list.isEmpty()) observers.remove(key);
        }
    }

    private List<Object> observersOf(String kind, String sessionId) {
        List<Object> list = observers.get(kind + "/" + sessionId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @SuppressWarnings("unchecked")
    private static <T> void tell(String account, String kind, String sessionId, T event) {
        for (RTSManager client : clientsOf(account)) {
            for (Object observer : client.observersOf(kind, sessionId)) ((Observer<T>) observer).onEvent(event);
        }
    }

    private static List<RTSManager> clientsOf(String account) {
        List<RTSManager> clients = new ArrayList<>();
        if (account == null) return clients;
        if (account.equals(PHONE.account())) clients.add(PHONE);
        if (OTHERS.containsKey(account)) clients.add(OTHERS.get(account));
        return clients;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static class Session {
        final String id, caller, callee;
        final List<RTSTunnelType> tunnels;
        boolean accepted;

        Session(String id, String caller, String callee, List<RTSTunnelType> tunnels) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.tunnels = new ArrayList<>(tunnels);
        }

        String other(String account) {
            return account.equals(caller) ? callee : caller;
        }
    }
}
