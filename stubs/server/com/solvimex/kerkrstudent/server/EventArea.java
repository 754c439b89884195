// Part of the app server's stand-in: the events tab's events with paging, their likes and the applications to them.
package com.solvimex.kerkrstudent.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Events that users like (once each, counted) and apply to with a number of people, up to the
 * event's places. A free event's places are taken at once; where it costs, the application makes
 * an order of the fee times the people (see {@link OilArea}), which holds the places and takes
 * them only once it is paid.
 * <p>
 * A test adds the events, as the staff would.
 */
public class EventArea implements AppServer.Area {

    private final AppServer server;
    /** Oldest first. */
    private final List<Event> events = new ArrayList<>();

    EventArea(AppServer server) {
        this.server = server;
    }

    // ---- What a test plays ----

    /** An event open for sign-up, costing costMoney yuan a person (0: free); returns its number. */
    public String addEvent(String title, double costMoney, int joinCntLimit) {
        synchronized (server) {
            Event event = new Event("A" + (1001 + events.size()), title, costMoney, joinCntLimit);
            event.link = server.getBaseUrl() + "event/" + event.number;
            events.add(event);
            return event.number;
        }
    }

    /** Ends an event's sign-up. */
    public void close(String actNumber) {
        synchronized (server) {
            event(actNumber).open = false;
        }
    }

    // ---- The app's calls ----

    @Override
    public Object route(String call, Map<String, String> p, AppServer.Account account) {
        switch (call) {
            case "GET /event":
                return page(account, AppServer.number(p.get("start")), AppServer.number(p.get("count")));
            case "POST /event/like":
                return account == null ? AppServer.loggedOut()
                        : like(account, event(p.get("actNumber")), AppServer.number(p.get("likesStatus")));
            case "POST /event/apply":
                return account == null ? AppServer.loggedOut() : apply(account, event(p.get("actNumber")), p);
            default:
                return null;
        }
    }

    /** Newest first; whom the likes are of is only known to a logged-in user. */
    private Object page(AppServer.Account account, int start, int count) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int from = Math.max(start, 0);
        for (int i = events.size() - 1 - from; i >= 0 && rows.size() < count; i--) {
            rows.add(events.get(i).row(account));
        }
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("resultList", rows);
        return answer;
    }

    private Object like(AppServer.Account account, Event event, int status) {
        if (event == null) return AppServer.reply(1002, "活动不存在");
        if (status != 0 && status != 1) return AppServer.reply(1002, "操作不正确");
        if (status == 1 && !event.likers.add(account.id)) return AppServer.reply(1002, "已经赞过了");
        if (status == 0 && !event.likers.remove(account.id)) return AppServer.reply(1002, "还没有赞过");
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("likesCount", event.likers.size());
        return answer;
    }

    private Object apply(AppServer.Account account, Event event, Map<String, String> p) {
        if (event == null) return AppServer.reply(1002, "活动不存在");
        if (!event.open) return AppServer.reply(1002, "活动报名已结束");
        if (AppServer.empty(p.get("name")) || AppServer.empty(p.get("phone"))) {
            return AppServer.reply(1002, "请填写姓名和联系电话");
        }
        int num = AppServer.number(p.get("num"));
        if (num < 1) return AppServer.reply(1002, "报名人数不正确");
        Application before = event.applications.get(account.id);
        if (before != null) return AppServer.reply(1002, before.paid ? "您已报名本活动" : "报名待支付，请先完成支付");
        int held = 0;
        for (Application each : event.applications.values()) held += each.num;
        if (held + num > event.limit) return AppServer.reply(1002, "参加活动名额已满");

        Application application = new Application(num);
        event.applications.put(account.id, application);
        if (event.cost <= 0) {
            event.take(application);
            return AppServer.reply(1000, "报名成功");
        }
        server.oil.order(account.id, "活动报名：" + event.title, event.cost * num, () -> event.take(application));
        return AppServer.reply(1000, String.format(Locale.CHINA, "报名已提交，请支付%.2f元", event.cost * num));
    }

    private Event event(String number) {
        for (Event event : events) if (event.number.equals(number)) return event;
        return null;
    }

    private static class Event {
        final String number;
        final String title;
        final double cost;
        final int limit;
        String link;
        boolean open = true;
        int applied;
        final Set<String> likers = new HashSet<>();
        /** By account id. */
        final Map<String, Application> applications = new LinkedHashMap<>();

        Event(String number, String title, double cost, int limit) {
            this.number = number;
            this.title = title;
            this.cost = cost;
            this.limit = limit;
        }

        void take(Application application) {
            application.paid = true;
            applied += application.num;
        }

        Map<String, Object> row(AppServer.Account account) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("actNumber", number);
            row.put("actTitle", title);
            row.put("actImage", link + ".png");
            row.put("actLink", link);
            row.put("costMoney", cost);
            row.put("joinCntLimit", limit);
            row.put("appliedCnt", applied);
            row.put("actStatus", open ? 1 : 0);
            row.put("likesCount", likers.size());
            row.put("likesStatus", account != null && likers.contains(account.id) ? 1 : 0);
            return row;
        }
    }

    private static class Application {
        final int num;
        boolean paid;

        Application(int num) {
            this.num = num;
        }
    }
}
