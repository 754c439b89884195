// Stands in for the app server's homework calls: today's status of each subject, the homework tab's notices, photos handed in through the upload host and replaced when refused, a day's marking with its rating and reports, and the question lists.
package com.solvimex.kerkrstudent.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Homework photos by subject ("01" Chinese, "02" maths, "03" English, "04" composition) and day.
 * The student uploads photos to the upload host under the keys and with the tokens given here,
 * then hands them in, 1 oil each. A teacher marks a photo, or refuses it with a cause; no teacher
 * is reachable here, so a test plays them ({@link #startMarking}, {@link #mark}, {@link #refuse}).
 * Today's refused photo can be replaced, free, and waits to be marked again.
 * <p>
 * A subject's status today: NOTUPLOAD without photos, CORRECTING while a photo is being marked,
 * UNCORRECTED while one waits, then FINISH, and CORRECTED once every marked photo is rated.
 */
public class HomeworkArea implements AppServer.Area {

    private static final List<String> SUBJECTS = Arrays.asList("01", "02", "03", "04");
    private static final String[] SUBJECT_NAMES = {"Chinese", "Math", "English", "Article"};
    private static final Set<String> CALLS = new HashSet<>(Arrays.asList("GET /homework/status",
            "GET /homework/notices", "GET /homework/upload/token", "POST /homework/upload",
            "GET /homework/reupload/token", "POST /homework/reupload", "GET /homework/daily",
            "POST /homework/rate", "POST /homework/report", "GET /question/week", "GET /question/history"));

    private final AppServer server;
    private final Map<String, Photo> photos = new LinkedHashMap<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Set<String> usedKeys = new HashSet<>();
    private int keyCount;
    private int voiceCount;

    HomeworkArea(AppServer server) {
        this.server = server;
    }

    // ---- What a test plays ----

    /** The user's photos, oldest first. */
    public List<Photo> photos(String userId) {
        synchronized (server) {
            List<Photo> mine = new ArrayList<>();
            for (Photo photo : photos.values()) if (photo.userId.equals(userId)) mine.add(photo);
            return mine;
        }
    }

    /** A teacher takes the photo to mark it. */
    public void startMarking(String photoId) {
        synchronized (server) {
            photos.get(photoId).status = "CORRECTING";
        }
    }

    /** A teacher marks the photo: their comment and marks. */
    public void mark(String photoId, Teacher teacher, String comment, Point... points) {
        synchronized (server) {
            Photo photo = photos.get(photoId);
            photo.status = "FINISH";
            photo.teacher = teacher;
            photo.comment = comment;
            photo.points = new ArrayList<>(Arrays.asList(points));
        }
    }

    /** A teacher refuses the photo (unreadable, not homework, ...). */
    public void refuse(String photoId, Teacher teacher, String cause) {
        synchronized (server) {
            Photo photo = photos.get(photoId);
            photo.status = "INVALID";
            photo.teacher = teacher;
            photo.cause = cause;
        }
    }

    /** A teacher records a voice note; returns its id. */
    public String addVoice(byte[] clip) {
        synchronized (server) {
            String id = "v" + (++voiceCount);
            server.putFile("voice/" + id, clip);
            return id;
        }
    }

    /** A photo handed in on a day (yyyy-MM-dd), its image (or none) at the upload host. */
    public Photo addPhoto(String userId, String subject, String date, byte[] image) {
        synchronized (server) {
            String key = newKey(userId, subject);
            if (image != null) server.putFile(key, image);
            return newPhoto(userId, subject, date, key);
        }
    }

    /** A notice for every user's homework tab; motion as NoticeBean describes it. */
    public void addNotice(String comment, String url, String cid, int stair, int secondary) {
        synchronized (server) {
            Map<String, Object> motion = new LinkedHashMap<>();
            motion.put("stair", stair);
            motion.put("secondary", secondary);
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("comment", comment);
            notice.put("url", url);
            notice.put("cid", cid);
            notice.put("motion", motion);
            notices.add(notice);
        }
    }

    // ---- The app's calls ----

    @Override
    public Object route(String call, Map<String, String> p, AppServer.Account account) {
        if (!CALLS.contains(call)) return null;
        if (account == null) return AppServer.loggedOut();
        switch (call) {
            case "GET /homework/status":
                return status(account);
            case "GET /homework/notices":
                if (notices.isEmpty()) return AppServer.reply(1001, "暂无通知");
                Map<String, Object> answer = AppServer.reply(1000, "成功");
                answer.put("notice", notices);
                return answer;
            case "GET /homework/upload/token":
                return pictureTokens(account, p.get("subject"), AppServer.number(p.get("count")));
            case "POST /homework/upload":
                return handIn(account, p.get("subject"), p.get("keys"));
            case "GET /homework/reupload/token":
                Photo refused = todaysRefused(account, p.get("photoId"));
                if (refused == null) return AppServer.reply(1002, "这张照片不能重新上传");
                return keyAndToken(AppServer.reply(1000, "成功"), newKey(account.id, refused.subject));
            case "POST /homework/reupload":
                return reUpload(account, p.get("groupId"), p.get("photoId"), p.get("key"));
            case "GET /homework/daily":
                return daily(account, p.get("subject"), p.get("date"));
            case "POST /homework/rate":
                return rate(account, p.get("photoIds"), AppServer.number(p.get("score")));
            case "POST /homework/report":
                return report(account, p.get("photoId"), p.get("reason"));
            case "GET /question/week":
                return questions(account, p.get("subject"), true, 0, Integer.MAX_VALUE);
            default:
                return questions(account, p.get("subject"), false, AppServer.number(p.get("start")),
                        AppServer.number(p.get("end")));
        }
    }

    private Object status(AppServer.Account account) {
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        for (int i = 0; i < SUBJECTS.size(); i++) {
            List<Photo> today = photosOf(account.id, SUBJECTS.get(i), today());
            int waiting = 0;
            boolean correcting = false;
            boolean rated = true;
            boolean marked = false;
            for (Photo photo : today) {
                if (photo.status.equals("UNCORRECTED") || photo.status.equals("CORRECTING")) waiting++;
                if (photo.status.equals("CORRECTING")) correcting = true;
                if (photo.status.equals("FINISH")) {
                    marked = true;
                    rated &= photo.score != null;
                }
            }
            String status = today.isEmpty() ? "NOTUPLOAD" : correcting ? "CORRECTING" : waiting > 0 ? "UNCORRECTED"
                    : marked && rated ? "CORRECTED" : "FINISH";
            answer.put("status" + SUBJECT_NAMES[i], status);
            answer.put("remain" + SUBJECT_NAMES[i], waiting);
        }
        answer.put("remainOil", account.oil);
        return answer;
    }

    private Object pictureTokens(AppServer.Account account, String subject, int count) {
        if (!SUBJECTS.contains(subject)) return AppServer.reply(1002, "科目不正确");
        if (count < 1) return AppServer.reply(1002, "请先拍照");
        if (account.oil < count) return AppServer.reply(1002, "油量不足");
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) pictures.add(keyAndToken(new LinkedHashMap<>(), newKey(account.id, subject)));
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("pictures", pictures);
        return answer;
    }

    private Object handIn(AppServer.Account account, String subject, String keys) {
        if (!SUBJECTS.contains(subject)) return AppServer.reply(1002, "科目不正确");
        List<String> list = split(keys, ",");
        if (list.isEmpty()) return AppServer.reply(1002, "请先拍照");
        for (String key : list) {
            if (!uploaded(account.id, subject, key)) return AppServer.reply(1002, "照片还没有上传");
        }
        if (account.oil < list.size()) return AppServer.reply(1002, "油量不足");
        account.oil -= list.size();
        List<String> ids = new ArrayList<>();
        Photo photo = null;
        for (String key : list) {
            photo = newPhoto(account.id, subject, today(), key);
            ids.add(photo.id);
        }
        Map<String, Object> answer = AppServer.reply(1000, "上传成功");
        answer.put("photoIds", ids);
        answer.put("groupId", photo.groupId);
        answer.put("remainOil", account.oil);
        return answer;
    }

    private Object reUpload(AppServer.Account account, String groupId, String photoId, String key) {
        Photo photo = todaysRefused(account, photoId);
        if (photo == null || !photo.groupId.equals(groupId)) return AppServer.reply(1002, "这张照片不能重新上传");
        if (!uploaded(account.id, photo.subject, key)) return AppServer.reply(1002, "照片还没有上传");
        usedKeys.add(key);
        photo.key = key;
        photo.status = "UNCORRECTED";
        photo.teacher = null;
        photo.cause = null;
        Map<String, Object> answer = AppServer.reply(1000, "重新上传成功");
        answer.put("photoId", photo.id);
        answer.put("photoUrl", server.getBaseUrl() + key);
        return answer;
    }

    private Object daily(AppServer.Account account, String subject, String date) {
        List<Photo> day = photosOf(account.id, subject, date);
        if (day.isEmpty()) return AppServer.reply(1001, "这天没有作业");
        int marks = 0;
        int wrong = 0;
        List<Map<String, Object>> results = new ArrayList<>();
        for (Photo photo : day) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("photoId", photo.id);
            result.put("photoUrl", server.getBaseUrl() + photo.key);
            result.put("taskStatus", photo.status);
            result.put("comment", photo.comment);
            result.put("cause", photo.cause);
            if (photo.teacher != null) {
                result.put("teacherId", photo.teacher.id);
                result.put("teacherName", photo.teacher.name);
                result.put("teacherHeadUrl", photo.teacher.headUrl);
                result.put("orgName", photo.teacher.orgName);
            }
            boolean marked = photo.status.equals("FINISH");
            result.put("pointsLists", marked ? photo.points : new ArrayList<>());
            if (marked) {
                marks += photo.points.size();
                wrong += wrongOf(photo);
            }
            results.add(result);
        }
        double share = marks == 0 ? 0 : (double) wrong / marks;
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("groupId", day.get(0).groupId);
        answer.put("today", date.equals(today()));
        answer.put("countError", String.valueOf(wrong));
        answer.put("level", marks == 0 ? "-" : share == 0 ? "A+" : share <= 0.1 ? "A" : share <= 0.3 ? "B" : "C");
        answer.put("photoResults", results);
        return answer;
    }

    private Object rate(AppServer.Account account, String photoIds, int score) {
        if (score < 1 || score > 5) return AppServer.reply(1002, "请选择1到5星");
        List<String> ids = split(photoIds, "/");
        if (ids.isEmpty()) return AppServer.reply(1002, "没有可评价的照片");
        for (String id : ids) {
            if (markedOf(account, id) == null) return AppServer.reply(1002, "照片不存在或还没有批改");
        }
        for (String id : ids) photos.get(id).score = score;
        return AppServer.reply(1000, "感谢你的评价");
    }

    private Object report(AppServer.Account account, String photoId, String reason) {
        Photo photo = markedOf(account, photoId);
        if (photo == null) return AppServer.reply(1002, "照片不存在或还没有批改");
        if (AppServer.empty(reason)) return AppServer.reply(1002, "请选择举报原因");
        if (photo.report != null) return AppServer.reply(1002, "这张照片已经举报过了");
        photo.report = reason;
        return AppServer.reply(1000, "举报成功，我们会尽快处理");
    }

    /** Marked photos with wrong answers, newest day first: this week's, or the earlier ones. */
    private Object questions(AppServer.Account account, String subject, boolean thisWeek, int start, int end) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        List<Photo> found = new ArrayList<>();
        for (Photo photo : photos.values()) {
            if (photo.userId.equals(account.id) && photo.subject.equals(subject) && photo.status.equals("FINISH")
                    && wrongOf(photo) > 0 && LocalDate.parse(photo.date).isBefore(monday) != thisWeek) {
                found.add(0, photo);
            }
        }
        found.sort(Comparator.comparing((Photo photo) -> photo.date).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Photo photo : found.subList(Math.min(Math.max(start, 0), found.size()),
                Math.min(Math.max(end, 0), found.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("photoId", photo.id);
            item.put("photoUrl", server.getBaseUrl() + photo.key);
            item.put("createTime", photo.date);
            item.put("countError", wrongOf(photo));
            item.put("comment", photo.comment);
            items.add(item);
        }
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        answer.put("result", items);
        return answer;
    }

    // ---- Records ----

    private static String today() {
        return LocalDate.now().toString();
    }

    private String newKey(String userId, String subject) {
        return "homework/" + userId + "/" + subject + "/" + (++keyCount) + ".jpg";
    }

    private Map<String, Object> keyAndToken(Map<String, Object> answer, String key) {
        answer.put("key", key);
        answer.put("token", server.uploadToken("homework", key));
        return answer;
    }

    /** The key is one given to this user for the subject, its file is uploaded and not yet handed in. */
    private boolean uploaded(String userId, String subject, String key) {
        return key != null && key.startsWith("homework/" + userId + "/" + subject + "/")
                && server.uploadedFile(key) != null && !usedKeys.contains(key);
    }

    private Photo newPhoto(String userId, String subject, String date, String key) {
        usedKeys.add(key);
        Photo photo = new Photo("P" + (photos.size() + 1), userId, subject, date, key);
        photos.put(photo.id, photo);
        return photo;
    }

    private List<Photo> photosOf(String userId, String subject, String date) {
        List<Photo> day = new ArrayList<>();
        for (Photo photo : photos.values()) {
            if (photo.userId.equals(userId) && photo.subject.equals(subject) && photo.date.equals(date)) day.add(photo);
        }
        return day;
    }

    private Photo todaysRefused(AppServer.Account account, String photoId) {
        Photo photo = photoId == null ? null : photos.get(photoId);
        return photo != null && photo.userId.equals(account.id) && photo.status.equals("INVALID")
                && photo.date.equals(today()) ? photo : null;
    }

    private Photo markedOf(AppServer.Account account, String photoId) {
        Photo photo = photoId == null ? null : photos.get(photoId);
        return photo != null && photo.userId.equals(account.id) && photo.status.equals("FINISH") ? photo : null;
    }

    private static int wrongOf(Photo photo) {
        int wrong = 0;
        for (Point point : photo.points) if (point.result == 0) wrong++;
        return wrong;
    }

    private static List<String> split(String ids, String separator) {
        List<String> list = new ArrayList<>();
        if (ids != null) for (String id : ids.split(separator)) if (!id.trim().isEmpty()) list.add(id.trim());
        return list;
    }

    /** A homework photo; groupId names its subject's homework of that day. */
    public static class Photo {
        public final String id;
        public final String userId;
        public final String subject;
        public final String date;
        public final String groupId;
        public String key;
        /** UNCORRECTED, CORRECTING, FINISH or INVALID. */
        public String status = "UNCORRECTED";
        public String comment;
        public String cause;
        public Teacher teacher;
        public List<Point> points = new ArrayList<>();
        /** The student's rating of the marking, 1 to 5, or null. */
        public Integer score;
        /** Why the student reported the marking, or null. */
        public String report;

        Photo(String id, String userId, String subject, String date, String key) {
            this.id = id;
            this.userId = userId;
            this.subject = subject;
            this.date = date;
            this.groupId = userId + "-" + subject + "-" + date;
            this.key = key;
        }
    }

    /** A teacher as the marking names them; orgName, their school, gives their badge. */
    public static class Teacher {
        final String id;
        final String name;
        final String headUrl;
        final String orgName;

        public Teacher(String id, String name, String headUrl, String orgName) {
            this.id = id;
            this.name = name;
            this.headUrl = headUrl;
            this.orgName = orgName;
        }
    }

    /**
     * A mark at (pointx, pointy), as fractions of the photo's size: result 0 wrong, 1 correct, 2 a
     * tip with its words. On a composition it is a tag, pointing left ("0") or right ("1"), with
     * the teacher's words or voice note.
     */
    public static class Point {
        final float pointx;
        final float pointy;
        final int result;
        final String content;
        String direction = "0";
        String voiceId;
        int voiceLength;

        public Point(float x, float y, int result, String content) {
            this.pointx = x;
            this.pointy = y;
            this.result = result;
            this.content = content;
        }

        /** The tag's direction and the voice note it plays (its id and length in seconds). */
        public Point tag(String direction, String voiceId, int voiceLength) {
            this.direction = direction;
            this.voiceId = voiceId;
            this.voiceLength = voiceLength;
            return this;
        }
    }
}
