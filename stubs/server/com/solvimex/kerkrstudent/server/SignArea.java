// Stands in for the app server's daily sign-in, sign-in ranking and tasks, in memory.
package com.solvimex.kerkrstudent.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The daily sign-in: once a day, by the server's calendar (a test may set "today"). Days signed
 * one after another make a streak; the sign-in strip counts them in rounds of seven, and the day
 * of the round sets the credit it earns (days 1-3: 1, 4-6: 2, 7: 3). The ranking orders users by
 * their streak. Tasks are done by what the user did (signed today, a streak of seven, an own
 * avatar); a done task's credit is taken once (a daily task's once a day).
 */
public class SignArea implements AppServer.Area {

    private static final String DEFAULT_AVATAR = "garreria999";

    /** The tasks: id, type (0 daily, 1 growth), title, what it asks, credit. */
    private static final Object[][] TASKS = {
            {1, 0, "每日签到", "每天签到一次，领取1学分", 1},
            {101, 1, "连续签到7天", "连续签到满7天，领取10学分", 10},
            {102, 1, "设置个人头像", "上传自己的头像，领取5学分", 5},
    };

    private final AppServer server;
    private final Map<String, Streak> streaks = new HashMap<>();
    /** Rewards taken: "accountId/taskId", with "/day" for a daily task. */
    private final Set<String> rewardsTaken = new HashSet<>();
    private LocalDate today;

    SignArea(AppServer server) {
        this.server = server;
    }

    /** Sets the server's calendar to a day (null: the machine's). */
    public synchronized void setToday(LocalDate day) {
        today = day;
    }

    private LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    @Override
    public synchronized Object route(String call, Map<String, String> p, AppServer.Account account) {
        switch (call) {
            case "GET /sign/top":
                return ranking(AppServer.number(p.get("start")), AppServer.number(p.get("count")));
            case "GET /sign":
            case "POST /sign":
            case "GET /task":
            case "POST /task/reward":
                if (account == null) return AppServer.loggedOut();
                break;
            default:
                return null;
        }
        switch (call) {
            case "GET /sign":
                return signInfo(account);
            case "POST /sign":
                return signIn(account);
            case "GET /task":
                return tasks(account, AppServer.number(p.get("type")), AppServer.number(p.get("start")),
                        AppServer.number(p.get("count")));
            default:
                return takeReward(account, AppServer.number(p.get("taskId")));
        }
    }

    private Object signInfo(AppServer.Account account) {
        Streak streak = streaks.get(account.id);
        int finishCount = 0;
        if (streak != null && streak.last.equals(today())) {
            finishCount = streak.round;
        } else if (streak != null && streak.last.equals(today().minusDays(1)) && streak.round < 7) {
            finishCount = streak.round;
        }
        Map<String, Object> taskInfo = new LinkedHashMap<>();
        taskInfo.put("finishCount", finishCount);
        taskInfo.put("isSign", streak != null && streak.last.equals(today()) ? 1 : 0);
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("taskInfo", taskInfo);
        return answer;
    }

    private Object signIn(AppServer.Account account) {
        Streak streak = streaks.get(account.id);
        if (streak != null && streak.last.equals(today())) return AppServer.reply(1002, "今天已经签到过了");
        if (streak == null) {
            streak = new Streak();
            streaks.put(account.id, streak);
        }
        boolean goesOn = streak.last != null && streak.last.equals(today().minusDays(1));
        streak.days = goesOn ? streak.days + 1 : 1;
        streak.round = goesOn && streak.round < 7 ? streak.round + 1 : 1;
        streak.longest = Math.max(streak.longest, streak.days);
        streak.last = today();
        server.addCredit(account.id, streak.round <= 3 ? 1 : streak.round <= 6 ? 2 : 3);
        Map<String, Object> answer = AppServer.reply(1000, "签到成功");
        answer.put("finishCount", streak.round);
        return answer;
    }

    /** Days signed in a row up to today or yesterday; 0 once a day was missed. */
    private int days(Streak streak) {
        return streak.last.equals(today()) || streak.last.equals(today().minusDays(1)) ? streak.days : 0;
    }

    private Object ranking(int start, int count) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Streak> entry : streaks.entrySet()) {
            if (days(entry.getValue()) > 0) ids.add(entry.getKey());
        }
        ids.sort((a, b) -> days(streaks.get(a)) != days(streaks.get(b))
                ? days(streaks.get(b)) - days(streaks.get(a)) : a.compareTo(b));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = Math.max(start, 0); i < ids.size() && i < Math.max(start, 0) + count; i++) {
            AppServer.Account user = server.account(ids.get(i));
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("userId", user.id);
            sign.put("userName", decode(user.userName));
            sign.put("headUrl", user.headUrl);
            sign.put("count", days(streaks.get(user.id)));
            page.add(sign);
        }
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("signTop", page);
        return answer;
    }

    private Object tasks(AppServer.Account account, int type, int start, int count) {
        List<Map<String, Object>> page = new ArrayList<>();
        int index = 0;
        for (Object[] task : TASKS) {
            if ((int) task[1] != type || index++ < start || page.size() >= count) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("taskId", task[0]);
            row.put("title", task[2]);
            row.put("info", task[3]);
            row.put("taskAction", task[0]);
            row.put("taskStatus", rewardsTaken.contains(rewardKey(account, task)) ? 2 : done(account, task) ? 1 : 0);
            page.add(row);
        }
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("taskInfo", page);
        return answer;
    }

    private boolean done(AppServer.Account account, Object[] task) {
        Streak streak = streaks.get(account.id);
        switch ((int) task[0]) {
            case 1:
                return streak != null && streak.last.equals(today());
            case 101:
                return streak != null && streak.longest >= 7;
            default:
                return !DEFAULT_AVATAR.equals(account.headUrl);
        }
    }

    private String rewardKey(AppServer.Account account, Object[] task) {
        return account.id + "/" + task[0] + ((int) task[1] == 0 ? "/" + today() : "");
    }

    private Object takeReward(AppServer.Account account, int taskId) {
        for (Object[] task : TASKS) {
            if ((int) task[0] != taskId) continue;
            if (rewardsTaken.contains(rewardKey(account, task))) return AppServer.reply(1002, "奖励已经领取过了");
            if (!done(account, task)) return AppServer.reply(1002, "任务还没有完成");
            rewardsTaken.add(rewardKey(account, task));
            server.addCredit(account.id, (int) task[4]);
            return AppServer.reply(1000, "领取成功");
        }
        return AppServer.reply(1002, "没有这个任务");
    }

    private static String decode(String text) {
        try {
            return text == null ? "" : URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Streak {
        LocalDate last;
        /** Days signed in a row. */
        int days;
        /** The day of the seven-day round, 1 to 7. */
        int round;
        int longest;
    }
}
