// Part of the app server's stand-in: the goods on offer for credits, their exchange and the exchange records.
package com.solvimex.kerkrstudent.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The goods a user can exchange credits for, each with its price and stock. An exchange pays the
 * goods' price times how many from the account's credit (with a credit record), lowers the stock
 * and leaves an exchange record that waits for the staff to hand the goods out.
 */
class GoodsArea implements AppServer.Area {

    private final List<Goods> goods = new ArrayList<>();
    private final List<Exchange> exchanges = new ArrayList<>();

    GoodsArea(AppServer server) {
        String images = server.getBaseUrl() + "goods/";
        goods.add(new Goods("G10001", "笔记本套装", 120, 50, images));
        goods.add(new Goods("G10002", "彩色铅笔(24色)", 200, 30, images));
        goods.add(new Goods("G10003", "英汉词典", 500, 10, images));
        goods.add(new Goods("G10004", "保温水杯", 800, 5, images));
        goods.add(new Goods("G10005", "双肩书包", 1500, 3, images));
        goods.add(new Goods("G10006", "台灯", 2000, 2, images));
    }

    @Override
    public Object route(String call, Map<String, String> p, AppServer.Account account) {
        switch (call) {
            case "GET /goods":
                return page("goods", new ArrayList<Object>(goods), p);
            case "POST /goods/exchange":
                return account == null ? AppServer.loggedOut()
                        : exchange(account, p.get("goodsId"), AppServer.number(p.get("credit")));
            case "GET /goods/records":
                if (account == null) return AppServer.loggedOut();
                List<Object> mine = new ArrayList<>();
                for (int i = exchanges.size() - 1; i >= 0; i--) {
                    if (exchanges.get(i).accountId.equals(account.id)) mine.add(exchanges.get(i));
                }
                return page("goodsRecords", mine, p);
            default:
                return null;
        }
    }

    private Object exchange(AppServer.Account account, String goodsId, int credit) {
        Goods item = null;
        for (Goods each : goods) {
            if (each.id.equals(goodsId)) item = each;
        }
        if (item == null) return AppServer.reply(1002, "礼品不存在");
        if (credit <= 0 || credit % item.costPoint != 0) return AppServer.reply(1002, "兑换学分不正确");
        int count = credit / item.costPoint;
        if (count > item.giftCount) return AppServer.reply(1002, "库存不足");
        if (account.credit < credit) return AppServer.reply(1002, "学分不足");
        account.credit -= credit;
        account.creditRecords.add(new AppServer.CreditRecord(-credit, account.credit));
        item.giftCount -= count;
        exchanges.add(new Exchange(account.id, item, count, credit));
        return AppServer.reply(1000, "兑换申请已提交");
    }

    /** count items from the start-th, under name. */
    private static Object page(String name, List<Object> items, Map<String, String> p) {
        int start = Math.min(Math.max(AppServer.number(p.get("start")), 0), items.size());
        int end = Math.min(start + Math.max(AppServer.number(p.get("count")), 0), items.size());
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put(name, new ArrayList<>(items.subList(start, end)));
        return answer;
    }

    private static class Goods {
        final String id;
        final String giftName;
        final String giftImage;
        final int costPoint;
        int giftCount;

        Goods(String id, String giftName, int costPoint, int giftCount, String images) {
            this.id = id;
            this.giftName = giftName;
            this.giftImage = images + id + ".png";
            this.costPoint = costPoint;
            this.giftCount = giftCount;
        }
    }

    /** An exchange as the app lists it; status 1 waits for the staff. */
    private static class Exchange {
        final transient String accountId;
        final String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        final String giftName;
        final String giftImage;
        final int convertCount;
        final int costPoint;
        final int status = 1;
        final String reason = "";

        Exchange(String accountId, Goods goods, int convertCount, int costPoint) {
            this.accountId = accountId;
            this.giftName = goods.giftName;
            this.giftImage = goods.giftImage;
            this.convertCount = convertCount;
            this.costPoint = costPoint;
        }
    }
}
