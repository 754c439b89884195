// Stands in for the app server's oil and payment calls: balances, levels, tickets, sale codes, orders, pay records, the new-user gift, course events.
package com.solvimex.kerkrstudent.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Oil, the app's currency, and what it is bought and spent with. An order (WeChat Pay or Alipay)
 * stays unpaid until the payment service answers; no payment service is reachable here, so only a
 * test gives that answer ({@link #paymentAnswer}), as the service's notice would. Paying it adds
 * the level's oil (or joins the course, or does what another area's order is for), uses up its
 * ticket and leaves a pay record.
 * <p>
 * A test also hands out what the app cannot make: tickets, sale codes paid with oil, courses.
 */
public class OilArea implements AppServer.Area {

    static final int GIFT_OIL = 10;
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;
    private static final List<Level> LEVELS = Arrays.asList(new Level("L6", 6, 6), new Level("L30", 30, 32),
            new Level("L68", 68, 75), new Level("L128", 128, 145));

    private final AppServer server;
    /** The users' cards: money-off tickets, and the oil tickets and prizes of the card area. */
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    /** Sale codes paid with oil: the litres each costs; removed once paid. */
    private final Map<String, Integer> oilSales = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private final Set<String> giftReceived = new HashSet<>();
    private final Map<Integer, Course> courses = new HashMap<>();
    private final Map<Integer, Set<String>> joined = new HashMap<>();

    OilArea(AppServer server) {
        this.server = server;
    }

    // ---- What a test plays ----

    /** Gives the user a ticket of money yuan off a price of at least floor; returns its id. */
    public String giveTicket(String userId, int money, int floor) {
        synchronized (server) {
            return addTicket(userId, 1, money, floor).id;
        }
    }

    /** A new card of the user's; type 1 money-off (money, floor), 2 oil (money litres), 3 prize. */
    Ticket addTicket(String userId, int type, int money, int floor) {
        Ticket ticket = new Ticket("T" + (tickets.size() + 1001), userId, type, money, floor);
        tickets.put(ticket.id, ticket);
        return ticket;
    }

    /** A sale code that is paid with oil litres. */
    public void addOilSale(String sid, int oil) {
        synchronized (server) {
            oilSales.put(sid, oil);
        }
    }

    /** The user's oil balance, as the app's balance screen shows it. */
    public int oil(String userId) {
        synchronized (server) {
            return server.account(userId).oil;
        }
    }

    /** A course on sale for money; returns its id. */
    public int addCourse(String title, double price, int presentOil, int inventory) {
        synchronized (server) {
            Course course = new Course(courses.size() + 1, title, price, presentOil, inventory);
            courses.put(course.cid, course);
            return course.cid;
        }
    }

    /** A course event paid with point credits; returns its id. */
    public int addPointsCourse(String title, int requiredPoint, int presentOil, int inventory) {
        synchronized (server) {
            int cid = addCourse(title, 0, presentOil, inventory);
            courses.get(cid).requiredPoint = requiredPoint;
            return cid;
        }
    }

    /** The tags a course shows. */
    public void tagCourse(int cid, String... tags) {
        synchronized (server) {
            courses.get(cid).tags = tags;
        }
    }

    /** The user's orders, oldest first. */
    public List<Order> orders(String userId) {
        synchronized (server) {
            List<Order> mine = new ArrayList<>();
            for (Order order : orders.values()) if (order.owner.equals(userId)) mine.add(order);
            return mine;
        }
    }

    /** The payment service's answer for an order: paid or not; an order is paid once. */
    public void paymentAnswer(String orderId, boolean paid) {
        synchronized (server) {
            Order order = orders.get(orderId);
            if (!paid || order.paid) return;
            order.paid = true;
            order.paidAt = System.currentTimeMillis();
            AppServer.Account account = server.account(order.owner);
            if (order.ticket != null) order.ticket.used = true;
            int oil = order.level != null ? (int) order.level.oil : order.course != null ? order.course.presentOil : 0;
            if (order.course != null) {
                order.course.inventory--;
                joinedOf(order.course.cid).add(account.id);
            }
            account.oil += oil;
            record(account, order.title, String.format(Locale.US, "%.2f", order.price), oil);
            if (order.onPaid != null) order.onPaid.run();
        }
    }

    // ---- What other areas ask ----

    /** An unpaid order of another area's, whose payment runs onPaid. */
    Order order(String userId, String title, double price, Runnable onPaid) {
        Order order = new Order(userId, title, price);
        order.onPaid = onPaid;
        orders.put(order.id, order);
        return order;
    }

    /** Every course, in the order they were added, as the user sees it. */
    List<Map<String, Object>> courses(AppServer.Account account) {
        List<Map<String, Object>> details = new ArrayList<>();
        for (int cid = 1; cid <= courses.size(); cid++) {
            details.add(courses.get(cid).detail(joinedOf(cid).contains(account.id), account.credit));
        }
        return details;
    }

    // ---- The app's calls ----

    @Override
    public Object route(String call, Map<String, String> p, AppServer.Account account) {
        switch (call) {
            case "GET /oil":
            case "GET /oil/levels":
            case "GET /oil/tickets":
            case "POST /oil/sale":
            case "POST /oil/fid":
            case "POST /pay/wx":
            case "POST /pay/ali":
            case "GET /pay/records":
            case "GET /oil/gift":
            case "POST /oil/gift":
            case "GET /course":
            case "POST /pay/wx/course":
            case "POST /pay/points/course":
                return account == null ? AppServer.loggedOut() : answer(call, p, account);
            default:
                return null;
        }
    }

    private Object answer(String call, Map<String, String> p, AppServer.Account account) {
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        switch (call) {
            case "GET /oil":
                answer.put("remainOil", account.oil);
                return answer;
            case "GET /oil/levels":
                return levels(account);
            case "GET /oil/tickets":
                Level level = level(p.get("oid"));
                if (level == null) return AppServer.reply(1002, "没有这个油量档位");
                List<Map<String, Object>> usable = new ArrayList<>();
                for (Ticket ticket : tickets.values()) {
                    if (!ticket.owner.equals(account.id) || ticket.type != 1 || !ticket.usable()) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("ticketId", ticket.id);
                    row.put("discountMoney", ticket.money);
                    row.put("floorMoney", ticket.floor);
                    row.put("isAvailable", level.price >= ticket.floor ? 1 : 0);
                    row.put("endTime", ticket.endTime);
                    usable.add(row);
                }
                answer.put("tickets", page(usable, AppServer.number(p.get("start")), AppServer.number(p.get("count"))));
                return answer;
            case "POST /oil/sale":
                Ticket ticket = ticket(account, p.get("sid"));
                Integer oil = oilSales.get(p.get("sid"));
                if (ticket != null) {
                    answer.put("sidFid", 0);
                    answer.put("money", String.valueOf(ticket.money));
                    answer.put("baseMoney", String.valueOf(ticket.floor));
                } else if (oil != null) {
                    answer.put("sidFid", 1);
                    answer.put("inputOil", oil);
                } else {
                    return AppServer.reply(1002, "优惠码无效或已使用");
                }
                return answer;
            case "POST /oil/fid":
                Integer cost = oilSales.get(p.get("sid"));
                if (cost == null || cost != AppServer.number(p.get("oil"))) return AppServer.reply(1002, "优惠码无效或已使用");
                if (account.oil < cost) return AppServer.reply(1002, "油量不足");
                account.oil -= cost;
                oilSales.remove(p.get("sid"));
                record(account, "油量支付", "", -cost);
                answer.put("remainOil", account.oil);
                return answer;
            case "POST /pay/wx":
            case "POST /pay/ali":
                return levelOrder(call.endsWith("wx"), account, p);
            case "GET /pay/records":
                List<Map<String, Object>> mine = new ArrayList<>(records.getOrDefault(account.id, new ArrayList<>()));
                Collections.reverse(mine);
                answer.put("rows", page(mine, AppServer.number(p.get("start")), AppServer.number(p.get("count"))));
                return answer;
            case "GET /oil/gift":
                answer.put("flag", giftReceived.contains(account.id));
                return answer;
            case "POST /oil/gift":
                if (!giftReceived.add(account.id)) return AppServer.reply(1002, "您已经领取过了");
                account.oil += GIFT_OIL;
                record(account, "新用户礼包", "", GIFT_OIL);
                return AppServer.reply(1000, "领取成功");
            case "GET /course":
                Course course = courses.get(AppServer.number(p.get("cid")));
                if (course == null) return AppServer.reply(1002, "课程不存在");
                answer.put("detail", course.detail(joinedOf(course.cid).contains(account.id), account.credit));
                return answer;
            case "POST /pay/points/course":
                return pointsCourse(account, p);
            default:
                return courseOrder(account, p);
        }
    }

    private Object levels(AppServer.Account account) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Level level : LEVELS) {
            int sold = 0;
            for (Order order : orders.values()) {
                if (order.level == level && order.paid && order.paidAt > System.currentTimeMillis() - TWO_DAYS) sold++;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("OID", level.oid);
            row.put("presentPrice", level.price);
            row.put("presentOil", level.oil);
            row.put("twoDayCnt", sold);
            rows.add(row);
        }
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        // The advert offers the new-user gift until it is received.
        boolean advert = !giftReceived.contains(account.id);
        answer.put("hasAd", advert ? 1 : 0);
        if (advert) answer.put("adver", Collections.singletonMap("title", "新用户免费领 " + GIFT_OIL + "L 油量"));
        answer.put("rows", rows);
        return answer;
    }

    private Object levelOrder(boolean weChat, AppServer.Account account, Map<String, String> p) {
        Level level = level(p.get("oid"));
        if (level == null) return AppServer.reply(1002, "没有这个油量档位");
        Ticket ticket = null;
        double price = level.price;
        if (!AppServer.empty(p.get("sid"))) {
            ticket = ticket(account, p.get("sid"));
            if (ticket == null) return AppServer.reply(1002, "优惠券无效或已使用");
            if (level.price >= ticket.floor) price = Math.max(0.01, level.price - ticket.money);
        }
        if (Math.abs(price - parse(p.get("price"))) > 0.005) return AppServer.reply(1002, "支付金额不正确");
        Order order = new Order(account.id, (weChat ? "微信" : "支付宝") + "加油 " + (int) level.oil + "L", price);
        order.level = level;
        order.ticket = ticket;
        orders.put(order.id, order);
        return weChat ? weChatOrder(order) : aliOrder(order);
    }

    private Object courseOrder(AppServer.Account account, Map<String, String> p) {
        Course course = courses.get(AppServer.number(p.get("cid")));
        if (course == null) return AppServer.reply(1002, "课程不存在");
        if (joinedOf(course.cid).contains(account.id)) return AppServer.reply(1002, "已购买本课程");
        if (course.inventory <= 0) return AppServer.reply(1004, "课程已领完");
        if (Math.abs(course.price - parse(p.get("price"))) > 0.005) return AppServer.reply(1002, "支付金额不正确");
        Order order = new Order(account.id, "课程：" + course.title, course.price);
        order.course = course;
        orders.put(order.id, order);
        return weChatOrder(order);
    }

    /** Pays a credit course: the credit goes, its oil comes, the user joins. */
    private Object pointsCourse(AppServer.Account account, Map<String, String> p) {
        Course course = courses.get(AppServer.number(p.get("cid")));
        if (course == null || course.requiredPoint == 0) return AppServer.reply(1002, "课程不存在");
        if (joinedOf(course.cid).contains(account.id)) return AppServer.reply(1002, "已购买本课程");
        if (course.inventory <= 0) return AppServer.reply(1004, "课程已领完");
        if (account.credit < course.requiredPoint) return AppServer.reply(1002, "学分不足");
        account.credit -= course.requiredPoint;
        account.creditRecords.add(new AppServer.CreditRecord(-course.requiredPoint, account.credit));
        account.oil += course.presentOil;
        course.inventory--;
        joinedOf(course.cid).add(account.id);
        return AppServer.reply(1000, "兑换成功");
    }

    /** The fields WeChat's PayReq takes for the order's prepay id. */
    private Object weChatOrder(Order order) {
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("partnerid", "1900000109");
        // The prepay id is made here from the order's own id, whereas WeChat Pay issues a prepay
        // id itself when an order is placed with its order service.
        answer.put("prepayid", "wx" + order.id);
        answer.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        answer.put("timestamp", String.valueOf(order.time / 1000));
        answer.put("packageValue", "Sign=WXPay");
        // The sign is only the hash code of the order id and price in hex, not the MD5 or
        // HMAC-SHA256 signature over the other fields, made with the merchant's key, that WeChat
        // Pay checks.
        answer.put("sign", Integer.toHexString((order.id + order.price).hashCode()).toUpperCase(Locale.US));
        return answer;
    }

    /** Alipay's order string for the order. */
    private Object aliOrder(Order order) {
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        // The order string carries no sign or sign_type, which Alipay requires on an app payment
        // string and checks against the merchant's RSA key.
        answer.put("orderInfo", "app_id=2016000000000000&method=alipay.trade.app.pay&biz_content="
                + AppServer.encode("{\"out_trade_no\":\"" + order.id + "\",\"total_amount\":\""
                + String.format(Locale.US, "%.2f", order.price) + "\",\"subject\":\"" + order.title + "\"}"));
        return answer;
    }

    private void record(AppServer.Account account, String title, String money, int oil) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("title", title);
        record.put("money", money);
        record.put("oil", oil);
        record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        records.computeIfAbsent(account.id, id -> new ArrayList<>()).add(record);
    }

    private Ticket ticket(AppServer.Account account, String id) {
        Ticket ticket = id == null ? null : tickets.get(id);
        return ticket != null && ticket.owner.equals(account.id) && ticket.type == 1 && ticket.usable() ? ticket : null;
    }

    private Set<String> joinedOf(int cid) {
        return joined.computeIfAbsent(cid, id -> new HashSet<>());
    }

    private static Level level(String oid) {
        for (Level level : LEVELS) if (level.oid.equals(oid)) return level;
        return null;
    }

    private static <T> List<T> page(List<T> all, int start, int count) {
        int from = Math.min(Math.max(start, 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + Math.max(count, 0), all.size())));
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static class Level {
        final String oid;
        final double price;
        final float oil;

        Level(String oid, double price, float oil) {
            this.oid = oid;
            this.price = price;
            this.oil = oil;
        }
    }

    static class Ticket {
        final String id;
        final String owner;
        final int type;
        final int money;
        final int floor;
        String endTime = day(30);
        boolean used;
        /** A prize's name; where a converted prize goes. */
        String name;
        String delivery;

        Ticket(String id, String owner, int type, int money, int floor) {
            this.id = id;
            this.owner = owner;
            this.type = type;
            this.money = money;
            this.floor = floor;
        }

        boolean expired() {
            return endTime.compareTo(day(0)) < 0;
        }

        boolean usable() {
            return !used && !expired();
        }

        /** The date days from today. */
        static String day(int days) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() + days * 24 * 60 * 60 * 1000L));
        }
    }

    /** An order: what it buys (a level or a course), its price after the ticket, and whether it is paid. */
    public static class Order {
        public final String id = "O" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        public final String owner;
        public final String title;
        public final double price;
        public boolean paid;
        final long time = System.currentTimeMillis();
        long paidAt;
        Level level;
        Ticket ticket;
        Course course;
        Runnable onPaid;

        Order(String owner, String title, double price) {
            this.owner = owner;
            this.title = title;
            this.price = price;
        }
    }

    private static class Course {
        final int cid;
        final String title;
        final double price;
        final int presentOil;
        int inventory;
        /** Paid with this much credit instead of money, when above 0. */
        int requiredPoint;
        String[] tags = new String[0];

        Course(int cid, String title, double price, int presentOil, int inventory) {
            this.cid = cid;
            this.title = title;
            this.price = price;
            this.presentOil = presentOil;
            this.inventory = inventory;
        }

        Map<String, Object> detail(boolean hasJoin, int credit) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("CID", cid);
            detail.put("OID", "C" + cid);
            detail.put("courseTitle", title);
            detail.put("courseDetail", title);
            detail.put("tags", tags);
            detail.put("presentOil", presentOil);
            detail.put("presentPrice", price);
            detail.put("courseStatus", 1);
            detail.put("hasJoin", hasJoin ? 1 : 0);
            detail.put("payWay", requiredPoint > 0 ? 2 : 1);
            detail.put("requiredPoint", requiredPoint);
            detail.put("canPay", credit >= requiredPoint ? 1 : 0);
            detail.put("inventory", inventory);
            return detail;
        }
    }
}
