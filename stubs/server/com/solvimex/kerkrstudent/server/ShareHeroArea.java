// Stands in for the app server's share reward: friends who joined through a user's share, and their oil, in memory.
package com.solvimex.kerkrstudent.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each friend who joins through a user's share page earns the user oil, kept aside until the user
 * exchanges it into the oil balance; exchanging with none kept aside is refused. The share page
 * is no part of the app: a test plays the friend who joins through it.
 */
public class ShareHeroArea implements AppServer.Area {

    /** The oil one friend's joining earns. */
    static final int OIL_PER_FRIEND = 5;


    private final AppServer server;
    /** Friends by the user who shared, oldest first. */
    private final Map<String, List<Friend>> friends = new HashMap<>();
    private final Map<String, Integer> oilKept = new HashMap<>();

    ShareHeroArea(AppServer server) {
        this.server = server;
    }

    /** A friend with this phone joins through the share page of the user with this id. */
    public synchronized void friendJoined(String userId, String phone) {
        friends.computeIfAbsent(userId, id -> new ArrayList<>()).add(new Friend(phone));
        oilKept.merge(userId, OIL_PER_FRIEND, Integer::sum);
    }

    /** A user's oil balance. */
    public int oil(String userId) {
        synchronized (server) {
            return server.account(userId).oil;
        }
    }

    @Override
    public synchronized Object route(String call, Map<String, String> p, AppServer.Account account) {
        if (!call.equals("GET /share_hero") && !call.equals("GET /share_hero/records")
                && !call.equals("POST /share_hero/exchange")) {
            return null;
        }
        if (account == null) return AppServer.loggedOut();
        List<Friend> mine = friends.getOrDefault(account.id, Collections.emptyList());
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        switch (call) {
            case "GET /share_hero":
                answer.put("peopleCount", mine.size());
                answer.put("oilAllCount", oilKept.getOrDefault(account.id, 0));
                return answer;
            case "POST /share_hero/exchange":
                int oil = oilKept.getOrDefault(account.id, 0);
                if (oil <= 0) return AppServer.reply(1002, "没有可以兑换的油量");
                account.oil += oil;
                oilKept.put(account.id, 0);
                return AppServer.reply(1000, "兑换成功");
            default:
                int start = Math.max(AppServer.number(p.get("start")), 0);
                List<Friend> page = new ArrayList<>();
                for (int i = mine.size() - 1 - start; i >= 0 && page.size() < AppServer.number(p.get("count")); i--) {
                    page.add(mine.get(i));
                }
                answer.put("shareRecList", page);
                return answer;
        }
    }

    private static class Friend {
        final String phone;
        final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        final int oilCount = OIL_PER_FRIEND;

        Friend(String phone) {
            this.phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
    }
}
