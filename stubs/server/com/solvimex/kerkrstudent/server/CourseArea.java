// Part of the app server's stand-in: the course centre's list of courses and the user's bought courses, with paging.
package com.solvimex.kerkrstudent.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the courses that {@link OilArea} sells, with how the lists present each one: who gives
 * it, its subject, its length, cover and description. A course is bought through its order there.
 */
public class CourseArea implements AppServer.Area {

    private final AppServer server;
    /** How the lists present each course, by course id. */
    private final Map<Integer, Map<String, Object>> listings = new HashMap<>();

    CourseArea(AppServer server) {
        this.server = server;
    }

    /**
     * A course on sale for money (see {@link OilArea#addCourse}), given by advertiser, of a
     * subject, minutes long; returns its id.
     */
    public int addCourse(String title, double price, int presentOil, int inventory, String subject,
                         String advertiser, int minutes, String detail) {
        synchronized (server) {
            int cid = server.oil.addCourse(title, price, presentOil, inventory);
            Map<String, Object> listing = new LinkedHashMap<>();
            listing.put("advertiser", advertiser);
            listing.put("courseType", subject);
            listing.put("courseHour", minutes);
            listing.put("courseUrl", server.getBaseUrl() + "course/" + cid + ".png");
            listing.put("detail", detail);
            listings.put(cid, listing);
            return cid;
        }
    }

    @Override
    public Object route(String call, Map<String, String> p, AppServer.Account account) {
        if (!call.equals("GET /course/list") && !call.equals("GET /course/mine")) return null;
        if (account == null) return AppServer.loggedOut();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> course : server.oil.courses(account)) {
            if (call.endsWith("mine") && !Integer.valueOf(1).equals(course.get("hasJoin"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(course);
            row.put("detail", course.get("courseDetail"));
            Map<String, Object> listing = listings.get((Integer) course.get("CID"));
            if (listing != null) row.putAll(listing);
            row.put("point", account.credit);
            rows.add(row);
        }
        int start = Math.min(Math.max(AppServer.number(p.get("start")), 0), rows.size());
        int end = Math.min(start + Math.max(AppServer.number(p.get("count")), 0), rows.size());
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("courses", new ArrayList<>(rows.subList(start, end)));
        return answer;
    }
}
