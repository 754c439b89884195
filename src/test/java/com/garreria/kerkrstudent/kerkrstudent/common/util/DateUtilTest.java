/*
 * Checks DateUtil's text helpers: grade codes and month numbers turned into Chinese names, the
 * formats of the current date and time, the choice of message text, and emoji filtering.
 */
package com.garreria.kerkrstudent.kerkrstudent.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void gradeCodesAndMonthNumbersGiveChineseNames() {
        // Sign-up and the profile send grade i as "0" + i.
        assertEquals("一年级", DateUtil.getGradeName("01"));
        assertEquals("七年级", DateUtil.getGradeName("07"));
        assertEquals("九年级", DateUtil.getGradeName("09"));
        // Codes past nine, and null, give an empty string rather than an exception.
        assertEquals("", DateUtil.getGradeName("10"));
        assertEquals("", DateUtil.getGradeName(null));

        // A goods record's "2024-05-09 10:00" shows its month from "05".
        assertEquals("五月", DateUtil.formatMonth(Integer.parseInt("05")));
        assertEquals("十二月", DateUtil.formatMonth(12));
        // Months outside 1 to 12 also give an empty string.
        assertEquals("", DateUtil.formatMonth(13));
    }

    @Test
    public void currentDateAndTimeSortAsText() {
        assertTrue(DateUtil.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        // Hour, minute and second are always two digits each, so times of one day sort as text.
        assertTrue(DateUtil.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2} [0-2]\\d:[0-5]\\d:[0-5]\\d"));
    }

    @Test
    public void messageTextIsTheAlertElseTheTitle() {
        assertEquals("数学作业已批改", DateUtil.formatMessage("作业批改完成", "数学作业已批改"));
        assertEquals("作业批改完成", DateUtil.formatMessage("作业批改完成", null));
    }

    @Test
    public void emojiAreFilteredAndOnlyEmojiGiveNull() {
        assertEquals("老师，第3题看不懂？", DateUtil.filterEmoji("老师，第3题看不懂？"));
        // Modifiers attached to an emoji are removed with it, such as the skin tone after 👍 and
        // the selector after ❤.
        assertEquals("谢谢老师", DateUtil.filterEmoji("谢谢😀老师👍🏻"));
        assertEquals("作业完成", DateUtil.filterEmoji("作业❤️完成"));
        // Text made only of emoji gives null, while empty input stays empty.
        assertNull(DateUtil.filterEmoji("😀👨‍👩‍👧☀️"));
        assertEquals("", DateUtil.filterEmoji(""));
    }
}
