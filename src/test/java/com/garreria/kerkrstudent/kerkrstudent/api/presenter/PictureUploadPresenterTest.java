/*
 * Checks the homework presenter against an AppServer whose HomeworkArea the tests drive, adding
 * photos, starting and finishing marking, and adding notices directly on the server. The anonymous
 * view turns every callback into one string in answers, such as the status name or "code message".
 * next waits for the following string.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.PictureUploadContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.HomeworkStatusBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NoticeBean;
import com.solvimex.kerkrstudent.server.HomeworkArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The homework tab's calls against the stub server: a subject's status follows its photos'
 * marking, a marking is rated and reported only once marked (and reported once), notices come
 * when there are some.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureUploadPresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private final List<String> answers = new ArrayList<>();
    private PictureUploadPresenter presenter;
    private String userId;
    private HomeworkArea homework;

    @Before
    public void signUp() {
        // Each test signs up its own user on a fresh server, so the phone may repeat across test
        // classes.
        userId = rule.signUp("13800000091", "secret-1").getUserId();
        homework = rule.server.area(HomeworkArea.class);
        presenter = new PictureUploadPresenter(new PictureUploadContract.TicketView() {
            @Override public void onHomeworkStatus(HomeworkStatusBean bean) { answers.add(bean.getStatusChinese()); }
            @Override public void onNotice(NoticeBean bean) { answers.add(bean.getCode() + " notices"); }
            @Override public void onNoData() { answers.add("no data"); }
            @Override public void onRateSuccess(BaseResp resp) { answers.add(resp.getMessage()); }
            @Override public void onReportSuccess(BaseResp resp) { answers.add(resp.getMessage()); }
            @Override public void failed(int code, String message) { answers.add(code + " " + message); }
        });
    }

    private String next() {
        int count = answers.size();
        await(() -> answers.size() > count);
        return answers.get(count);
    }

    @Test
    public void theStatusFollowsTheMarking() {
        HomeworkArea.Photo photo = homework.addPhoto(userId, "01", LocalDate.now().toString(), null);
        presenter.loadHomeworkStatus(userId);
        // A new photo with no marking started reports UNCORRECTED; startMarking moves it to
        // CORRECTING and mark moves it to FINISH.
        assertEquals("UNCORRECTED", next());
        homework.startMarking(photo.id);
        presenter.loadHomeworkStatus(userId);
        assertEquals("CORRECTING", next());
        presenter.rate(userId, photo.id + "/", 5);
        // Rating is refused while the photo is only being marked.
        assertEquals("1002 照片不存在或还没有批改", next());
        homework.mark(photo.id, new HomeworkArea.Teacher("t-1", "王老师", "", ""), "好");
        presenter.loadHomeworkStatus(userId);
        assertEquals("FINISH", next());
        presenter.report(userId, photo.id, "批改有错误");
        assertEquals("举报成功，我们会尽快处理", next());
        // A second report on the same photo is refused, whatever reason is given.
        presenter.report(userId, photo.id, "其他问题");
        assertEquals("1002 这张照片已经举报过了", next());
    }

    @Test
    public void noticesComeWhenThereAreSome() {
        presenter.loadNotices(userId);
        // With no notices, the answer carries code 1001 and is followed by onNoData, which is why
        // the second entry is read directly.
        assertEquals("1001 notices", next());
        assertEquals("no data", answers.get(1));
        homework.addNotice("新用户送油", "", "", 1, 1006);
        presenter.loadNotices(userId);
        // One added notice changes the answer's code to 1000.
        assertEquals("1000 notices", next());
    }
}
