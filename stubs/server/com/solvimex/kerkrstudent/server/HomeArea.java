// Stands in for the app server's home calls: the version check with the splash advert and its image, the once-only message, and the QQ group.
package com.solvimex.kerkrstudent.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The app's releases, the advert the splash screen shows, the message window each user is shown
 * once, and the QQ group students are invited to. Images are served by the server as files.
 */
class HomeArea implements AppServer.Area {

    private final AppServer server;
    private final List<Release> releases = new ArrayList<>();
    private final Map<String, Object> advert = new LinkedHashMap<>();
    private final Map<String, Object> window = new LinkedHashMap<>();
    /** Account id / window id, for each window a user has been shown. */
    private final Set<String> shown = new HashSet<>();
    private final String qrCode;
    /** The key QQ joins the students' group by. */
    private final String qqGroupKey = "kerkr-students-1";

    HomeArea(AppServer server) {
        this.server = server;
        String base = server.getBaseUrl();
        releases.add(new Release(1, "1.0.0", "首个版本：作业批改、每周一题、活动与学分商城", false));
        advert.put("id", 1);
        advert.put("photoUrl", base + image("advert/1.png", 0x3F51B5));
        advert.put("linkUrl", base + "advert/1");
        window.put("id", 1);
        window.put("OID", "");
        window.put("url", base + "message/1");
        window.put("image", base + image("message/1.png", 0xFF9800));
        qrCode = base + image("message/qrcode.png", 0x212121);
    }

    @Override
    public Object route(String call, Map<String, String> p, AppServer.Account account) {
        switch (call) {
            case "GET /app/version":
                return version(AppServer.number(p.get("versionCode")));
            case "GET /message/once":
                return account == null ? AppServer.loggedOut() : onceMessage(account);
            case "GET /qq/group":
                if (account == null) return AppServer.loggedOut();
                Map<String, Object> group = AppServer.reply(1000, "成功");
                group.put("key", qqGroupKey);
                return group;
            default:
                return null;
        }
    }

    /** The latest release when it is newer than versionCode, forced when any newer one is. */
    private Object version(int versionCode) {
        Map<String, Object> answer = AppServer.reply(1000, "成功");
        Release latest = releases.get(releases.size() - 1);
        if (latest.versionCode > versionCode) {
            boolean force = false;
            for (Release release : releases) force |= release.versionCode > versionCode && release.force;
            answer.put("versionCode", latest.versionCode);
            answer.put("versionNo", latest.versionNo);
            answer.put("comment", latest.comment);
            answer.put("downloadUrl", server.getBaseUrl() + "apk/kerkrstudent-" + latest.versionNo + ".apk");
            answer.put("force", force ? 1 : 0);
        }
        answer.put("hasAd", 1);
        answer.put("adver", advert);
        return answer;
    }

    /** The window with code 1000 the first time a user asks, 1004 after; the links always. */
    private Object onceMessage(AppServer.Account account) {
        boolean first = shown.add(account.id + "/" + window.get("id"));
        Map<String, Object> answer = first ? AppServer.reply(1000, "成功") : AppServer.reply(1004, "没有新消息");
        answer.put("qrCode", qrCode);
        answer.put("OID", "");
        answer.put("linkUrl", server.getBaseUrl() + "card/free");
        answer.put("gamingKK", 0);
        if (first) answer.put("window", window);
        return answer;
    }

    /** Serves a plain one-colour picture under key. */
    private String image(String key, int rgb) {
        BufferedImage picture = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) picture.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.putFile(key, png.toByteArray());
        return key;
    }

    private static class Release {
        final int versionCode;
        final String versionNo;
        final String comment;
        final boolean force;

        Release(int versionCode, String versionNo, String comment, boolean force) {
            this.versionCode = versionCode;
            this.versionNo = versionNo;
            this.comment = comment;
            this.force = force;
        }
    }
}
