/*
 * Static helpers that turn codes and clock time into display text. Grade names come from the app's
 * string array, month names from a fixed list, and dates and times from a new formatter made on
 * each call. Typed text is also stripped of the code points that isEmoji flags.
 */
package com.garreria.kerkrstudent.kerkrstudent.common.util;

import android.text.TextUtils;

import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, grade and month names and message text as the screens show them.
 */
public class DateUtil {

    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    /**
     * The name of a grade code such as "01" (first grade) to "09" (ninth grade), from the same
     * list the grade choices show. An unknown code gives an empty name.
     */
    public static String getGradeName(String grade) {
        // A null or empty code stops here, before the resources are read.
        if (TextUtils.isEmpty(grade)) return "";
        String[] grades = BaseAppLike.getAppContext().getResources().getStringArray(R.array.item_grades);
        try {
            // trim lets " 03 " through. Example: "03" parses to 3 and gives grades[2], while "00",
            // a number past the list or "a1" give "".
            int number = Integer.parseInt(grade.trim());
            return number >= 1 && number <= grades.length ? grades[number - 1] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The Chinese name of a month number, 1 to 12; any other number gives an empty name.
     */
    public static String formatMonth(int month) {
        return month >= 1 && month <= MONTHS.length ? MONTHS[month - 1] : "";
    }

    /**
     * Today as year-month-day, e.g. "2024-03-05".
     */
    public static String getCurrentDate() {
        // A fresh SimpleDateFormat is made on each call, because that class is not safe to share
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Now as year-month-day and 24-hour time, e.g. "2024-03-05 14:07:09", so stored times sort
     * correctly as text.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * The text of a push message: its alert, or the title when the push carries no alert.
     */
    public static String formatMessage(String title, String alert) {
        // An empty or null alert falls back to title, which may itself be null.
        return TextUtils.isEmpty(alert) ? title : alert;
    }

    /**
     * The text without its emoji (pictographs, symbols and their joiners and variation marks),
     * which the server cannot store. Gives null when the text was not empty and held only emoji.
     */
    public static String filterEmoji(String source) {
        // Null gives null and "" gives "", unlike text made only of emoji, which gives null.
        if (TextUtils.isEmpty(source)) return source;
        StringBuilder text = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); ) {
            // Reads a whole code point, so both halves of a surrogate pair are kept or dropped
            // together; example: "a😀b" gives "ab".
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                text.appendCodePoint(codePoint);
            }
            // Steps by 2 over a supplementary code point and by 1 otherwise.
            i += Character.charCount(codePoint);
        }
        return text.length() == 0 ? null : text.toString();
    }

    private static boolean isEmoji(int codePoint) {
        // Every code point above U+FFFF counts here, whether it is a pictograph or not.
        return Character.isSupplementaryCodePoint(codePoint)    // beyond the basic plane: pictographs, flags
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // technical symbols: ⌚ ⏰
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // symbols and dingbats: ☀ ✈ ❤
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // arrows and shapes: ⬆ ⭐
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // variation selectors
                || codePoint == 0x200D                           // zero width joiner
                || codePoint == 0x20E3;                          // keycap
    }
}
