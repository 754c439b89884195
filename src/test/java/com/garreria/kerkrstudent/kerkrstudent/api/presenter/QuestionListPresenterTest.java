/*
 * Seeds homework photos through HomeworkArea and checks which of them QuestionListPresenterImpl
 * returns as questions. Five wrong-answer photos of subject 02 sit at fixed distances from this
 * week's Monday, beside three photos that must never appear. Each answer the presenter delivers is
 * turned into its list of teacher comments and appended to pages. The next method then hands the
 * test one new page at a time.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.QuestionListContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.QuestionListBean;
import com.solvimex.kerkrstudent.server.HomeworkArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The question lists against the stub server: a subject's marked photos with wrong answers, this
 * week's at once and the earlier ones a page at a time, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListPresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private final List<List<String>> pages = new ArrayList<>();

    private List<String> next() {
        // The size is taken before waiting, so each call waits for a page that was not there yet
        // and returns exactly that page.
        int count = pages.size();
        await(() -> pages.size() > count);
        return pages.get(count);
    }

    @Test
    public void thisWeeksQuestionsAndTheHistoryByPage() {
        String userId = rule.signUp("13800000081", "secret-1").getUserId();
        HomeworkArea homework = rule.server.area(HomeworkArea.class);
        HomeworkArea.Teacher teacher = new HomeworkArea.Teacher("t-1", "王老师", "", "");
        // This is Monday of the current week. The photo at 0 days falls in this week, while 1, 8,
        // 9 and 10 days earlier are all history, even the Sunday just before.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int days : new int[]{0, 1, 8, 9, 10}) {
            HomeworkArea.Photo photo = homework.addPhoto(userId, "02", monday.minusDays(days).toString(), null);
            homework.mark(photo.id, teacher, "day " + days, new HomeworkArea.Point(0.5f, 0.5f, 0, ""));
        }
        // Neither a photo without wrong answers, nor one not yet marked, nor another subject's.
        HomeworkArea.Photo right = homework.addPhoto(userId, "02", monday.minusDays(2).toString(), null);
        homework.mark(right.id, teacher, "all right", new HomeworkArea.Point(0.5f, 0.5f, 1, ""));
        homework.addPhoto(userId, "02", monday.minusDays(3).toString(), null);
        HomeworkArea.Photo english = homework.addPhoto(userId, "03", monday.minusDays(4).toString(), null);
        homework.mark(english.id, teacher, "english", new HomeworkArea.Point(0.5f, 0.5f, 0, ""));

        QuestionListPresenterImpl presenter = new QuestionListPresenterImpl(bean -> {
            List<String> comments = new ArrayList<>();
            for (QuestionListBean.QuestionItem item : bean.getResult()) comments.add(item.getComment());
            pages.add(comments);
        });
        presenter.loadQuestions(userId, "02");
        // Only the Monday photo belongs to this week; loadQuestions leaves the older ones out.
        assertEquals(Arrays.asList("day 0"), next());
        presenter.loadQuestionPage(userId, "02", 0, 3);
        assertEquals(Arrays.asList("day 1", "day 8", "day 9"), next());
        // The second page starts after the three photos already shown and holds the one older
        // photo left.
        presenter.loadQuestionPage(userId, "02", 3, 6);
        assertEquals(Arrays.asList("day 10"), next());
    }
}
