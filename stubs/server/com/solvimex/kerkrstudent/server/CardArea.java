// Stands in for the app server's card and wallet calls: the user's cards by type, converting them, the scholarship wallet, its records and withdrawals.
package com.solvimex.kerkrstudent.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The user's cards are the oil area's ticket records (money-off tickets lower a pay price there
 * and are used up by it); here they are listed by type and state, and oil tickets and prizes are
 * converted, once. The scholarship wallet holds money earned when friends buy the year card (a
 * test plays that purchase, made on a web page) and gives it out in withdrawals.
 */
public class CardArea implements AppServer.Area {

    static final double LEAST_WITHDRAWAL = 10;

    private final AppServer server;
    private final Map<String, Wallet> wallets = new HashMap<>();

    CardArea(AppServer server) {
        this.server = server;
    }

    // ---- What a test plays ----

    /** Gives the user an oil ticket of litres; returns its id. */
    public String giveOilTicket(String userId, int litres) {
        synchronized (server) {
            return server.oil.addTicket(userId, 2, litres, 0).id;
        }
    }

    /** Gives the user a prize; returns its id. */
    public String givePrize(String userId, String name) {
        synchronized (server) {
            OilArea.Ticket prize = server.oil.addTicket(userId, 3, 0, 0);
            prize.name = name;
            return prize.id;
        }
    }

    /** The card's last day was yesterday. */
    public void expire(String ticketId) {
        synchronized (server) {
            server.oil.tickets.get(ticketId).endTime = OilArea.Ticket.day(-1);
        }
    }

    /** Where a converted prize is sent, or null. */
    public String delivery(String ticketId) {
        synchronized (server) {
            return server.oil.tickets.get(ticketId).delivery;
        }
    }

    /** A friend bought the year card through the user's share: the user earns money. */
    public void reward(String userId, double money, String activity) {
        synchronized (server) {
            Wallet wallet = wallet(userId);
            wallet.income += money;
            wallet.balance += money;
            wallet.record(activity, money);
        }
    }

    /** The user bought the year card, until the given day. */
    public void joinYearCard(String userId, String expireTime) {
        synchronized (server) {
            Wallet wallet = wallet(userId);
            wallet.member = true;
            wallet.infoTime = OilArea.Ticket.day(0);
            wallet.expireTime = expireTime;
        }
    }

    /** What the user can withdraw. */
    public double balance(String userId) {
        synchronized (server) {
            return wallet(userId).balance;
        }
    }

    // ---- The app's calls ----

    @Override
    public Object route(String call, Map<String, String> p, AppServer.Account account) {
        switch (call) {
            case "GET /card":
            case "POST /card/convert":
            case "GET /wallet":
            case "GET /wallet/records":
            case "POST /wallet/withdraw":
                return account == null ? AppServer.loggedOut() : answer(call, p, account);
            default:
                return null;
        }
    }

    private Object answer(String call, Map<String, String> p, AppServer.Account account) {
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        Wallet wallet = wallet(account.id);
        switch (call) {
            case "GET /card":
                boolean prizes = AppServer.number(p.get("type")) == 3;
                boolean invalid = AppServer.number(p.get("invalid")) == 1;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (OilArea.Ticket card : server.oil.tickets.values()) {
                    if (card.owner.equals(account.id) && (card.type == 3) == prizes && card.usable() != invalid) {
                        rows.add(packet(card));
                    }
                }
                int start = Math.min(Math.max(AppServer.number(p.get("start")), 0), rows.size());
                int end = Math.min(start + Math.max(AppServer.number(p.get("count")), 0), rows.size());
                answer.put("packets", new ArrayList<>(rows.subList(start, end)));
                return answer;
            case "POST /card/convert":
                return convert(account, p);
            case "GET /wallet":
                answer.put("inputIncome", wallet.income);
                answer.put("cashWithdrawalCount", wallet.balance);
                answer.put("flag", wallet.member);
                answer.put("infoTime", wallet.infoTime);
                answer.put("expireTime", wallet.expireTime);
                return answer;
            case "GET /wallet/records":
                int page = AppServer.number(p.get("page"));
                int size = AppServer.number(p.get("size"));
                List<Map<String, Object>> newest = new ArrayList<>();
                for (int i = wallet.records.size() - 1; i >= 0; i--) newest.add(wallet.records.get(i));
                int from = page * size;
                if (page > 0 && from >= newest.size()) return AppServer.reply(1003, "没有更多数据了");
                answer.put("rows", new ArrayList<>(newest.subList(Math.min(from, newest.size()),
                        Math.min(from + size, newest.size()))));
                return answer;
            default:
                double money = parse(p.get("money"));
                if (money < LEAST_WITHDRAWAL) return AppServer.reply(1002, "每次最低提现额度10元");
                if (money > wallet.balance + 0.005) return AppServer.reply(1002, "可提现余额不足");
                wallet.balance -= money;
                wallet.record("提现", -money);
                return AppServer.reply(1000, "提现申请已提交");
        }
    }

    private Object convert(AppServer.Account account, Map<String, String> p) {
        OilArea.Ticket card = server.oil.tickets.get(p.get("ticketId"));
        if (card == null || !card.owner.equals(account.id) || !card.usable()) {
            return AppServer.reply(1002, "卡券无效或已使用");
        }
        if (card.type == 1) return AppServer.reply(1002, "抵扣券请在支付时使用");
        if (card.type == 3) {
            String phone = p.get("phone");
            if (AppServer.empty(p.get("name")) || phone == null || !phone.matches("1\\d{10}")
                    || AppServer.empty(p.get("address"))) {
                return AppServer.reply(1002, "请填写完整的收货信息");
            }
            card.delivery = p.get("name") + " " + phone + " " + p.get("address");
        } else {
            account.oil += card.money;
        }
        card.used = true;
        return AppServer.reply(1000, "兑换成功");
    }

    /** A card as the card screens show it; status 0 usable, 1 used, 2 expired. */
    private static Map<String, Object> packet(OilArea.Ticket card) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ticketId", card.id);
        row.put("lotteryType", card.type);
        row.put("lotteryNumber", card.type == 2 ? card.money : 0);
        if (card.type == 1) {
            row.put("lotteryName", "满" + card.floor + "减" + card.money + "元");
            row.put("lotteryInfo", "满" + card.floor + "元可用");
        } else if (card.type == 2) {
            row.put("lotteryName", card.money + "L 油量券");
            row.put("lotteryInfo", "兑换为油量");
        } else {
            row.put("lotteryName", card.name);
            row.put("lotteryInfo", "填写收货信息即可兑换");
            row.put("lotteryImage", "");
        }
        row.put("lotteryDiscount", card.money);
        row.put("endTime", card.endTime);
        row.put("status", card.used ? 1 : card.expired() ? 2 : 0);
        return row;
    }

    private Wallet wallet(String userId) {
        return wallets.computeIfAbsent(userId, id -> new Wallet());
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static class Wallet {
        double income;
        double balance;
        boolean member;
        String infoTime = "";
        String expireTime = "";
        final List<Map<String, Object>> records = new ArrayList<>();

        void record(String activity, double money) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("activity", activity);
            record.put("rewardCount", money);
            record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new java.util.Date()));
            records.add(record);
        }
    }
}
