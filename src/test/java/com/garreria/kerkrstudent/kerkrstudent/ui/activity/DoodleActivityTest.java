/*
 * Drives a whiteboard call from the student's side. It starts the call through
 * DoodleActivity.launch and plays the teacher with a second RTSManager client, which answers,
 * rejects, or lets the call ring out. setUp signs a student up on the stub server, waits for the
 * NIM login flag, registers the teacher's ring observer and creates the caller activity; tearDown
 * undoes the observer and the Rx hook. Every call goes through call(), which opens the started
 * screen and checks that exactly one ring reached the teacher. Time only moves through idle(),
 * because the computation scheduler is routed onto the main looper.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.bean.TeacherInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.DoodleView;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.TransactionCenter;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.TransactionCenter.Transaction;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.extension.RTSAttachment;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.SessionArea;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The whiteboard call with a teacher, through DoodleActivity.launch, against the stub server and
 * the NIM stand-in. The test plays the teacher through the teacher's own RTSManager client.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * The nanoTime suffix gives each test instance its own teacher account, so rings and message
     * records from other tests never land on this one.
     */
    private final String teacher = "teacher" + System.nanoTime();
    private final List<RTSData> rung = new ArrayList<>();
    /**
     * Kept in a field so that tearDown passes the same observer instance when it unregisters;
     * every incoming session the teacher sees is appended to rung.
     */
    private final com.netease.nimlib.sdk.Observer<RTSData> ringing = rung::add;
    private RTSManager teacherClient;
    private UserInfoBean student;
    private Activity caller;

    @Before
    public void setUp() {
        // The screen's delays run on the main looper's clock; the device plays the ring (a sound
        // longer than any call here, as the shadow player loops a sound without time passing).
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        student = rule.signUp("13800000011", "secret1");
        // Each test needs the NIM login to have finished; the offline test later flips this same
        // flag to false to simulate a failed login.
        AppServerRule.await(() -> PrefUtils.getBoolean("netease_yun_logined", false));
        teacherClient = RTSManager.getInstance(teacher);
        // Must be registered before any launch, otherwise the ring would be missed and call()'s
        // size check would fail.
        teacherClient.observeIncomingSession(ringing, true);
        // The caller only exists so that launch has an activity to start the doodle screen for
        // result from; call() reads the started intent back from its shadow.
        caller = Robolectric.setupActivity(TestActivity.class);
    }

    @After
    public void tearDown() {
        // Unregisters with the same instance registered in setUp.
        teacherClient.observeIncomingSession(ringing, false);
        // Restores the default schedulers so the main-thread routing does not leak into other test
        // classes.
        RxJavaPlugins.reset();
    }

    private void launch(String recordId, String photo) {
        TeacherInfoBean info = new Gson().fromJson("{teacherId:'t-7',teacherName:'王老师'}", TeacherInfoBean.class);
        DoodleActivity.launch(caller, teacher, recordId, 600, photo, "photo-1", info);
    }

    /** Launches the call and opens the screen the caller started. */
    private DoodleActivity call(String recordId, String photo) {
        launch(recordId, photo);
        // Builds the screen from the exact intent launch recorded on the caller, so the extras
        // under test are the ones the app itself put there.
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // Four seconds of looper time let the screen's start-up delays run, so the call has been
        // placed before the ring is checked.
        idle(4000);
        // Exactly one ring, and from the student's account; a second session or a wrong caller
        // fails here.
        assertEquals(1, rung.size());
        assertEquals(student.getUserId(), rung.get(0).getAccount());
        return doodle;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private SessionArea.CallReport awaitReport(String recordId) {
        SessionArea area = rule.server.area(SessionArea.class);
        // The report can exist before its status is filled in, so the wait checks for a non-null
        // status as well as the report itself.
        AppServerRule.await(() -> area.callReport(recordId) != null && area.callReport(recordId).status != null);
        return area.callReport(recordId);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; each touch is dispatched as a separate event and
        // recycled right after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Draws eight text lines on a 600×800 off-white bitmap and saves it as a temporary PNG. The
     * returned path is passed to the call and then checked inside the ring's extra.
     */
    private static String homeworkPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(250, 248, 240));
        android.graphics.Paint ink = new android.graphics.Paint();
        ink.setColor(Color.DKGRAY);
        ink.setTextSize(40);
        for (int line = 0; line < 8; line++) canvas.drawText((line + 1) + ".  " + (line + 12) + " × 7 = ?", 40, 100 + line * 80, ink);
        File file = File.createTempFile("homework", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aCallDrawsBothWaysCountsDownAndHangsUp() throws Exception {
        rule.server.addOil(student.getUserId(), 20);
        String photo = homeworkPhoto();
        DoodleActivity doodle = call("record-1", photo);
        // The teacher is told who calls about which homework.
        assertEquals(student.getUserId() + "^record-1^" + photo + "^123", rung.get(0).getExtra());
        // Every teacher-side observer, accept and sendData below is keyed by this session id.
        String channel = rung.get(0).getLocalSessionId();
        StringBuilder received = new StringBuilder();
        List<String> commands = new ArrayList<>();
        List<String> hangUps = new ArrayList<>();
        // Decodes only the first getLength() bytes of each packet and appends them, so received
        // holds the whole stream as one string for unpack.
        teacherClient.observeReceiveData(channel, data -> received.append(
                new String(data.getData(), 0, data.getLength(), StandardCharsets.UTF_8)), true);
        teacherClient.observeControlNotification(channel, event -> commands.add(event.getCommandInfo()), true);
        teacherClient.observeHangUpNotification(channel, event -> hangUps.add(event.getAccount()), true);
        // Any failure or exception in accepting is rethrown as an AssertionError, so a refused
        // accept cannot pass silently.
        teacherClient.accept(channel, new RTSOptions(), new RTSCallback<Boolean>() {
            public void onSuccess(Boolean accepted) { }
            public void onFailed(int code) { throw new AssertionError(code); }
            public void onException(Throwable exception) { throw new AssertionError(exception); }
        });
        idle(100);
        // Accepting swaps the connecting layout for the doodle layout.
        assertEquals(View.GONE, doodle.ll_connecting_layout.getVisibility());
        assertEquals(View.VISIBLE, doodle.ll_doodle_layout.getVisibility());
        // The homework photo loads asynchronously, so the test waits for the drawable before
        // drawing.
        AppServerRule.await(() -> doodle.iv_photo.getDrawable() != null);

        // The student's line reaches the teacher, as fractions of the board.
        DoodleView board = doodle.myDoodleView;
        int width = board.getWidth();
        int height = board.getHeight();
        // Three events across the middle row: down at a quarter of the width, a move at half, up
        // at three quarters.
        touch(board, MotionEvent.ACTION_DOWN, width * 0.25f, height * 0.5f);
        touch(board, MotionEvent.ACTION_MOVE, width * 0.5f, height * 0.5f);
        touch(board, MotionEvent.ACTION_UP, width * 0.75f, height * 0.5f);
        // Runs the posted sends so the teacher's observer has received the whole line before it is
        // unpacked.
        idle(0);
        // Positions arrive as fractions of the board, so START decodes to (0.25, 0.5) whatever the
        // board's pixel size.
        List<Transaction> line = TransactionCenter.unpack(received.toString(), null);
        assertEquals(3, line.size());
        assertEquals(Transaction.START, line.get(0).step);
        assertEquals(0.25f, line.get(0).x, 0.001f);
        assertEquals(0.5f, line.get(0).y, 0.001f);
        assertEquals(Transaction.END, line.get(2).step);
        assertEquals(0.75f, line.get(2).x, 0.001f);

        // The teacher's line is drawn on the student's board in the playback colour.
        byte[] bytes = (new Transaction(Transaction.START, 0.5f, 0.1f).pack()
                + new Transaction(Transaction.MOVE, 0.5f, 0.4f).pack()
                + new Transaction(Transaction.END, 0.5f, 0.4f).pack()).getBytes(StandardCharsets.UTF_8);
        // The teacher's stroke is a vertical line at x = 0.5 running from y = 0.1 to y = 0.4.
        assertTrue(teacherClient.sendData(new RTSTunData(channel, student.getUserId(), bytes, bytes.length)));
        idle(0);
        Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(drawn));
        // The pixel at half the width and a quarter of the height (y = 0.25) lies on the teacher's
        // vertical line, so it must be red.
        assertEquals(Color.RED, drawn.getPixel(width / 2, (int) (height * 0.25f)));
        // The pixel at a third of the width (about 0.33) and half the height lies on the student's
        // own horizontal line from 0.25 to 0.75, so it is yellow.
        assertEquals(Color.YELLOW, drawn.getPixel(width / 3, height / 2));
        Screens.save(doodle, "doodle");

        // The countdown: 40 seconds cost 2 oil.
        idle(40000);
        // Forty seconds of looper time move the countdown clock to 00:00:40 and the oil label to
        // 2.
        assertEquals("00:00:40", doodle.tv_time.getText().toString());
        assertEquals(doodle.getString(R.string.doodle_oil, 2), doodle.tv_oil.getText().toString());

        // Hanging up closes the session and reports the call with its time.
        doodle.btn_end.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        // Before hanging up, the student sends the "over" control command on the channel, and then
        // the hang-up arrives from the student's account.
        assertEquals("over", commands.get(0));
        assertEquals(student.getUserId(), hangUps.get(0));
        assertTrue(doodle.isFinishing());
        // The finished screen hands back result code 2110, the oil it spent and the record id to
        // whoever started it.
        assertEquals(2110, shadowOf(doodle).getResultCode());
        assertEquals(2L, shadowOf(doodle).getResultIntent().getLongExtra("costOilCount", 0));
        assertEquals("record-1", shadowOf(doodle).getResultIntent().getStringExtra("recordId"));
        SessionArea area = rule.server.area(SessionArea.class);
        // awaitReport only waits for a status, so this first waits until the spent oil has been
        // recorded as well.
        AppServerRule.await(() -> area.callReport("record-1") != null && area.callReport("record-1").oil > 0);
        SessionArea.CallReport report = awaitReport("record-1");
        assertEquals(3, (int) report.status);
        assertEquals("t-7", report.teacherId);
        assertEquals(40, report.seconds);
        // The student was given 20 oil and spent 2, leaving a balance of 20 − 2 = 18.
        assertEquals(18, report.balance);

        // The call's records are kept: the start sent to the teacher, the end saved here.
        List<IMMessage> records = NIMClient.getService(MsgService.class).queryMessageList(teacher);
        // Two messages are kept: the outgoing start record carrying an RTSAttachment, and an
        // outgoing end record.
        assertEquals(2, records.size());
        assertEquals(doodle.getString(R.string.start_session_record), records.get(0).getContent());
        assertTrue(records.get(0).getAttachment() instanceof RTSAttachment);
        assertEquals(MsgDirectionEnum.Out, records.get(1).getDirect());
    }

    @Test
    public void theTeacherRejects() throws Exception {
        DoodleActivity doodle = call("record-2", null);
        Screens.save(doodle, "doodle_connecting");
        // The teacher closing the session before accepting counts as a rejection.
        teacherClient.close(rung.get(0).getLocalSessionId(), null);
        idle(0);
        assertEquals(doodle.getString(R.string.callee_reject), ShadowToast.getTextOfLatestToast());
        assertTrue(doodle.isFinishing());
        // A rejected call returns RESULT_CANCELED, not the result code a finished call returns.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(doodle).getResultCode());
        // The call is recorded as ended by the teacher.
        List<IMMessage> records = NIMClient.getService(MsgService.class).queryMessageList(teacher);
        // The last message is the end record, and here it is incoming from the teacher because the
        // teacher ended the call.
        IMMessage end = records.get(records.size() - 1);
        assertEquals(MsgDirectionEnum.In, end.getDirect());
        assertEquals(teacher, end.getFromAccount());
    }

    @Test
    public void anUnansweredCallTimesOutAndIsReported() {
        DoodleActivity doodle = call("record-3", null);
        // Letting the full call timeout pass with no answer makes the screen give up.
        idle(RTSManager.CALL_TIMEOUT_MILLIS);
        assertEquals(doodle.getString(R.string.callee_ack_timeout), ShadowToast.getTextOfLatestToast());
        assertTrue(doodle.isFinishing());
        // An unanswered call is reported with status 0, the same status as the offline case below.
        assertEquals(0, (int) awaitReport("record-3").status);
    }

    @Test
    public void offlineFromNimOpensNoScreenAndReportsTheCall() {
        // As when the NIM login did not succeed.
        PrefUtils.putBoolean("netease_yun_logined", false);
        launch("record-4", null);
        assertEquals("账号离线或在其他设备登录，请尝试重新登录~", ShadowToast.getTextOfLatestToast());
        // Nothing was started on the caller, yet the call is still reported to the server below.
        assertNull(shadowOf(caller).getNextStartedActivity());
        SessionArea.CallReport report = awaitReport("record-4");
        assertEquals(0, (int) report.status);
        assertEquals(student.getUserId(), report.userId);
    }

    @Test
    public void theAccountLogsInToNimAndLogoutClearsIt() {
        assertEquals(student.getUserId(), NIMClient.getService(AuthService.class).getAccount());
        UserManager.getInstance().logout();
        // The default passed here is true, so reading false proves that logout actually wrote the
        // flag.
        assertFalse(PrefUtils.getBoolean("netease_yun_logined", true));
    }
}
