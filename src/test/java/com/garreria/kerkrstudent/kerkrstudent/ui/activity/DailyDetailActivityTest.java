/*
 * Seeds the `HomeworkArea` with today's or yesterday's photos, marks or refuses them as the
 * teacher, then opens a day's subject screen and checks what it shows and does. `open` waits until
 * the first photo's sticker layout holds one child per marking point, which shows the marks have
 * been drawn. `act` and `tapText` drive the long-press sheet by its visible text. Every controller
 * is recorded in `opened` so `tearDown` can destroy each screen. The tests cover the marked
 * display, voice playback, rating, reporting, asking the teacher, the full-size view and refused
 * photos, which offer no actions.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.labelview.LabelView;
import com.garreria.kerkrstudent.kerkrstudent.api.ApiClient;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.audio.AudioPlayer;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.HomeworkArea;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.VoiceTagView;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * A day's marking, through DailyDetailActivity (DailyDetailAdapter) and DailyDetailActivity2
 * (its MultiType rows with DailyFooterBinder), against the stub server; the test plays the
 * teacher who marked the photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyDetailActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * `LocalDate.toString` gives yyyy-MM-dd, the form used both to seed photos and as the screen's
     * "create_time" extra.
     */
    private final String today = LocalDate.now().toString();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The id "t-9" is what the ask-the-teacher test expects in the whiteboard call.
     */
    private final HomeworkArea.Teacher teacher = new HomeworkArea.Teacher("t-9", "王老师", "", "清华大学学霸");
    private String userId;
    private HomeworkArea homework;

    @Before
    public void setUp() {
        userId = rule.signUp("13800000061", "secret-1").getUserId();
        homework = rule.server.area(HomeworkArea.class);
    }

    @After
    public void tearDown() {
        // The screens listen on the app's event bus until they are destroyed.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    private static byte[] picture() {
        // A 400×300 picture in one colour gives the screen a real PNG to decode; the quality
        // argument has no effect on PNG.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xFF, 0xF8, 0xE1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Today's maths photo, marked: one right, two wrong and a tip. */
    private HomeworkArea.Photo markedMaths() {
        HomeworkArea.Photo photo = homework.addPhoto(userId, "02", today, picture());
        homework.mark(photo.id, teacher, "字迹工整，第二题再想想",
                new HomeworkArea.Point(0.2f, 0.3f, 1, ""), new HomeworkArea.Point(0.5f, 0.5f, 0, ""),
                new HomeworkArea.Point(0.7f, 0.6f, 2, "注意单位"), new HomeworkArea.Point(0.4f, 0.8f, 0, ""));
        return photo;
    }

    /** Opens the day's subject and waits until the first photo shows its marks. */
    private <T extends DailyDetailActivity> T open(Class<T> screen, String subject, int marks) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent().putExtra("subject", subject).putExtra("create_time", today)).setup();
        opened.add(controller);
        T activity = controller.get();
        await(() -> activity.findViewById(R.id.stl_photo) != null
                && ((ViewGroup) activity.findViewById(R.id.stl_photo)).getChildCount() == marks);
        return activity;
    }

    /** Saves the screen once the photo has faded in over the loading picture (from its first draw). */
    private static void look(DailyDetailActivity activity, String name) throws Exception {
        Screens.save(activity, name);
        // A second of looper time lets the fade finish, and the second save under the same name
        // records the settled screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.save(activity, name);
    }

    private static String text(DailyDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first view whose text matches; if none matches, `found.get(0)` throws, which
     * fails the test at the missing action.
     */
    private static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the photo and takes an action of its sheet. */
    private static void act(DailyDetailActivity activity, String action) {
        // The long press opens the action sheet as the latest dialog, and the action is found by
        // its label in that dialog's window.
        activity.findViewById(R.id.stl_photo).performLongClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
    }

    @Test
    public void showsTheMarkedPhotoWithItsStickersAndComment() throws Exception {
        markedMaths();
        DailyDetailActivity activity = open(DailyDetailActivity.class, "02", 4);
        // Two wrong points in the marking give a wrong count of "2", shown with the grade "C".
        assertEquals("2", text(activity, R.id.tv_wrong_count));
        assertEquals("C", text(activity, R.id.tv_grade));
        assertEquals("字迹工整，第二题再想想", text(activity, R.id.tv_teacher_comment));
        assertEquals("1", ((LabelView) activity.findViewById(R.id.lv_index)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_elite_teacher).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_question_show).getVisibility());
        look(activity, "daily_detail");

        ((ViewGroup) activity.findViewById(R.id.stl_photo)).getChildAt(2).performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("注意单位", ((TextView) tip.getContentView()).getText().toString());
    }

    @Test
    public void playsTheTeachersVoiceNote() throws Exception {
        String voice = homework.addVoice(new byte[]{1, 2, 3});
        // Registering the voice URL with a 12000 ms length lets the shadow player prepare it and
        // play for twelve seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rule.server.getBaseUrl() + "voice/" + voice),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        HomeworkArea.Photo photo = homework.addPhoto(userId, "04", today, picture());
        homework.mark(photo.id, teacher, "立意不错", new HomeworkArea.Point(0.3f, 0.4f, 1, "").tag("0", voice, 12),
                new HomeworkArea.Point(0.5f, 0.7f, 0, "这里用词不当").tag("1", null, 0));
        // Two points, so the composition screen is ready once two stickers are shown.
        DailyDetailActivity2 activity = open(DailyDetailActivity2.class, "04", 2);
        look(activity, "daily_detail_composition");

        VoiceTagView note = (VoiceTagView) ((ViewGroup) activity.findViewById(R.id.stl_photo)).getChildAt(0);
        note.performClick();
        // One second lets preparing and starting finish; the next twelve seconds run past the
        // 12000 ms end, after which nothing is playing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AudioPlayer player = AudioPlayer.getInstance(activity);
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertFalse("the 12-second note has ended", player.isPlaying());
        // The absence of the load-failure toast shows that playback stopped by ending, not by an
        // error.
        assertFalse("语音加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ratesTheMarkingFromTheRatingRow() {
        HomeworkArea.Photo photo = markedMaths();
        DailyDetailActivity2 activity = open(DailyDetailActivity2.class, "02", 4);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The rating stars are in the row at position 2, which must be laid out before they can be
        // found.
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        ViewGroup stars = activity.findViewById(R.id.ratingBarScore);
        // The fourth star gives a score of 4, then a dialog asks which photo to rate; its first
        // item is "第1张".
        stars.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog photos = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("第1张", photos.getItems().get(0).toString());
        photos.getActionButton(DialogAction.POSITIVE).performClick();

        await(() -> "感谢你的评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(4), photo.score);
        // After rating, the server reports the maths status as "CORRECTED", read straight through
        // the API service.
        assertEquals("CORRECTED", ApiClient.getService().loadHomeworkStatus(userId).blockingFirst().getStatusMath());
    }

    @Test
    public void reportsAPhotosMarking() {
        HomeworkArea.Photo photo = markedMaths();
        DailyDetailActivity activity = open(DailyDetailActivity.class, "02", 4);
        act(activity, "举报");
        RecyclerView reasons = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Nothing in the test lays out the dialog's list, so it is measured and laid out by hand;
        // without this the first row's holder is null.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 2000);
        // The first reason is "批改有错误", which the server stores as the photo's report.
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();

        await(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("批改有错误", photo.report);
    }

    @Test
    public void asksThePhotosTeacherOnTheWhiteboard() {
        HomeworkArea.Photo photo = markedMaths();
        // The ask action needs the "netease_yun_logined" flag to be set, so the test waits for it
        // before opening. The 4 remaining oil is set before the screen reads it.
        await(() -> PrefUtils.getBoolean("netease_yun_logined", false));
        PrefUtils.put("my_remain_oil", 4);
        DailyDetailActivity activity = open(DailyDetailActivity.class, "02", 4);
        act(activity, "问问老师");

        // The whiteboard is started for a result and carries the teacher, group, photo and an
        // answer time of 120.
        Intent call = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DoodleActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("t-9", call.getStringExtra("doodle_teacher_account"));
        assertEquals(photo.groupId, call.getStringExtra("doodle_record_id"));
        assertEquals(photo.id, call.getStringExtra("doodle_photoId"));
        assertEquals(120, call.getIntExtra("doodle_answer_time", 0));
    }

    @Test
    public void opensAPhotoFullSize() {
        markedMaths();
        DailyDetailActivity activity = open(DailyDetailActivity.class, "02", 4);
        act(activity, "放大");

        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(DragPhotoActivity.class.getName(), full.getComponent().getClassName());
        // The full-size view gets the photo's URL under the server's "homework/" path.
        assertTrue(full.getStringExtra("photoUrl").startsWith(rule.server.getBaseUrl() + "homework/"));
    }

    @Test
    public void anOlderDaysRefusedPhotoOffersNoActions() {
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Eight photos: the first four are marked and the last four refused, so the list settles
        // at 9 items.
        for (int i = 0; i < 8; i++) {
            HomeworkArea.Photo photo = homework.addPhoto(userId, "02", yesterday, picture());
            if (i < 4) homework.mark(photo.id, teacher, "很好", new HomeworkArea.Point(0.2f, 0.3f, 1, ""));
            else homework.refuse(photo.id, teacher, "照片不清楚");
        }
        ActivityController<DailyDetailActivity> controller = Robolectric.buildActivity(DailyDetailActivity.class,
                new Intent().putExtra("subject", "02").putExtra("create_time", yesterday)).setup();
        opened.add(controller);
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 9);
        // Down the day, rows that showed marked photos come back for the refused ones.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            // At most 50 steps of 200 px, stopping once the list cannot scroll further, so the
            // last row gets bound.
            list.scrollBy(0, 200);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(8);
        assertEquals("照片不清楚", ((TextView) last.itemView.findViewById(R.id.tv_cause)).getText().toString());
        for (int position = 5; position <= 8; position++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            // Rows not laid out after the scroll have no holder and are skipped.
            if (row == null) continue;
            // A refused photo's row has no long-press sheet and no clickable comment, even when
            // the row was reused from a marked photo.
            assertFalse(row.itemView.findViewById(R.id.stl_photo).hasOnLongClickListeners());
            assertFalse(row.itemView.findViewById(R.id.tv_teacher_comment).hasOnClickListeners());
        }
    }
}
