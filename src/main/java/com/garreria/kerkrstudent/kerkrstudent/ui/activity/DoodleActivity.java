/*
 * Runs a student's live tutoring call with a teacher. It rings while it requests a real-time
 * session over audio and data tunnels, then switches to a landscape whiteboard over the homework
 * photo once the teacher accepts. readIntentExtras starts the connecting screen and the delayed
 * request, and startSession registers every RTS observer under the returned channel id. Those
 * observers then lead either to onCalleeAccepted or to endSession and finishSession. After
 * acceptance an OilCountdownTimer counts down the paid answer time, shows elapsed time and oil
 * cost, and ends the call when time runs out; finishSession reports the end, stores a local end
 * record, sets the caller's result and finishes, and onDestroy unregisters the observers under the
 * same channel id.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.SessionApi.SessionCallback;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.SessionApi.SessionReporter;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ReportRequest;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CallStatusBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.TeacherInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.ActionTypeEnum;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.DoodleView;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.SupportActionType;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.TransactionCenter;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.action.MyPath;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.extension.RTSAttachment;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;
import com.garreria.kerkrstudent.kerkrstudent.widget.CountdownTimer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The class is also the SessionCallback for its ReportRequest, and of the report responses it only
 * acts on errors.
 */
public class DoodleActivity extends BaseActivity implements View.OnClickListener, SessionCallback {
    @BindView(R.id.civ_avatar) CircleImageView civ_avatar;
    @BindView(R.id.tv_teacher_name) TextView tv_teacher_name;
    @BindView(R.id.tv_connecting_hint) TextView tv_connecting_hint;
    @BindView(R.id.sv_v) ScrollView sv_v;
    @BindView(R.id.sv_h) HorizontalScrollView sv_h;
    @BindView(R.id.myDoodleView) DoodleView myDoodleView;
    @BindView(R.id.iv_photo) ImageView iv_photo;
    @BindView(R.id.ll_connecting_layout) LinearLayout ll_connecting_layout;
    @BindView(R.id.ll_doodle_layout) LinearLayout ll_doodle_layout;
    @BindView(R.id.btn_close_session) Button btn_close_session;
    @BindView(R.id.fl_doodleView) FrameLayout fl_doodleView;
    @BindView(R.id.btn_doodle_pen) Button btn_doodle_pen;
    @BindView(R.id.btn_end) Button btn_end;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_oil) TextView tv_oil;

    /**
     * Set only in onCalleeAccepted. It gates the end report and the result code in finishSession,
     * so a call that never connected ends with neither.
     */
    private boolean connected = false;
    private Disposable connectingHintSubscription;
    /**
     * Set when the audio tunnel comes up, so an audio disconnect is only announced if audio had
     * worked.
     */
    private boolean audioEstablished = false;
    private SessionReporter sessionReporter;
    /**
     * rtsChannelId is assigned by startSession and keys every observer registration and control
     * command; before that those calls get null.
     */
    private String recordId,rtsChannelId;
    private String teacherAccount;
    private String photoId;
    private String photoUrl;
    /**
     * Height in pixels of the loaded homework bitmap before scaling; the layout message uses it as
     * the base of its width ratio.
     */
    private int photoHeight;
    /**
     * Width the photo is scaled to. It is read from preferences and, when it is 0, taken once from
     * the doodle view and saved.
     */
    private float doodleWidth;
    private int answerTimeSeconds;
    private OilCountdownTimer countDownTimer;
    private boolean sessionEnded = false;
    /**
     * Static gate shared with launch. Only a launch that passed the login check clears it,
     * initData finishes while it is set, and onDestroy sets it back.
     */
    private static boolean launchRejected = true;
    /**
     * Whole seconds elapsed, as text, written by each timer tick and sent with the end report; it
     * is null until the first tick.
     */
    private String elapsedSeconds;
    /**
     * Oil charged so far, recomputed on each tick; while it is 0, finishSession returns result
     * 2111 without extras.
     */
    private long costOilCount = 0;
    private Disposable requestRetrySubscription;
    /**
     * True while a start request is outstanding; it is cleared on failure so that a retry may send
     * again.
     */
    private boolean requestSent;
    private TeacherInfoBean teacherInfo;
    private UserManager accountManager;
    private MediaPlayer ringPlayer;
    /**
     * Registered in initData and removed in onDestroy; login status changes are ignored.
     */
    Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            //登录状态没事
        }
    };

    /**
     * Entry point for callers. When the login preference is false it shows a toast and, if the
     * teacher is known, reports status 0 instead of opening the screen. Otherwise it clears the
     * gate and starts this activity for result with request code 211, passing every argument as an
     * extra that readIntentExtras reads back.
     */
    public static void launch(Activity context, String teacherAccount, String recordId
            , int answerTimeSeconds, String homeworkPic, String photoId, TeacherInfoBean teacherInfo) {
        if (!PrefUtils.getBoolean("netease_yun_logined", false)) {
            ToastUtils.showLong("账号离线或在其他设备登录，请尝试重新登录~");
            if (teacherInfo != null) new ReportRequest(null).reportCallStatus(UserManager.getInstance().getUserId()
                    , teacherInfo.getTeacherId(), 0, recordId);
        } else {
            launchRejected = false;
            Intent intent = new Intent(context, DoodleActivity.class);
            intent.putExtra("doodle_teacher_account", teacherAccount);
            intent.putExtra("doodle_record_id", recordId);
            intent.putExtra("doodle_answer_time", answerTimeSeconds);
            intent.putExtra("doodle_photoUrl", homeworkPic);
            intent.putExtra("doodle_photoId", photoId);
            intent.putExtra("doodle_teacher_info", teacherInfo);
            context.startActivityForResult(intent, 211);
        }
    }

    @Override
    protected void initContentView() {
        // Keeps the screen on for the whole call.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_doodle);
    }

    @Override
    protected void initData() {
        // Any start that did not come through a passing launch closes at once, including one made
        // after a previous instance was destroyed.
        if (launchRejected) {
            finish();
            return;
        }
        accountManager = UserManager.getInstance();
        sessionReporter = new ReportRequest(this);
        readIntentExtras();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver,
                true);
        // The ring loops until onCalleeAccepted or finishSession releases the player.
        ringPlayer = MediaPlayer.create(this, R.raw.video_chat);
        ringPlayer.setLooping(true);
        ringPlayer.start();
    }

    /**
     * Results of the command are ignored. It sends "over" when ending and "okMove" in reply to
     * control commands.
     */
    private void sendControlCommand(String command) {
        RTSManager.getInstance().sendControlCommand(rtsChannelId, command, new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Counts session requests. The handler retries on code 11001 only while this is below 10, and
     * a successful start sets it to 10 so no retry follows.
     */
    private int connectAttempts;

    /**
     * Builds the request for the teacher's account and sends it once, 4 seconds later. The push
     * text is the user name plus a fixed suffix, and the extra message joins user id, record id
     * and photo URL with '^': user 7, record 12 and URL u give "7^12^u^123". The subscription
     * disposes itself in its first tick, so the 10 second period never comes round.
     */
    private void scheduleSessionRequest() {
        connectAttempts++;
        Log.d(TAG, "COUNT=" + connectAttempts);
        List<RTSTunnelType> tunnels = new ArrayList<RTSTunnelType>(1);
        tunnels.add(RTSTunnelType.AUDIO);
        tunnels.add(RTSTunnelType.DATA);

        accountManager = UserManager.getInstance();
        String apnsContent = accountManager.getUser().getUserName() +"请求答疑";
        String extendMessage = accountManager.getUserId() + "^" + recordId + "^" + photoUrl + "^123";
        final RTSOptions options = new RTSOptions().setRecordAudioTun(true).setRecordAudioTun(true);
        final RTSNotifyOption notifyOption = new RTSNotifyOption();
        notifyOption.apnsContent = apnsContent;
        notifyOption.extendMessage = extendMessage;

        requestRetrySubscription = Observable.interval(4000, 10000, TimeUnit
                .MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Skips the send while an earlier request is still outstanding.
                        if (!requestSent) {
                            startSession(tunnels, options, notifyOption);
                        }
                        if (requestRetrySubscription != null)
                            requestRetrySubscription.dispose();
                    }
                });
    }

    /**
     * Marks the request as outstanding and asks RTSManager to start a session with the audio and
     * data tunnels. On success a custom message with an attachment built from 0 goes to the
     * teacher. Code 11001 schedules a retry through the handler after 3 seconds. Code 408 reports
     * status 0, other failures and exceptions report status 3, and all of these end the activity.
     */
    private void startSession(List<RTSTunnelType> tunnels, RTSOptions options, RTSNotifyOption
            notifyOption) {
        requestSent = true;
        rtsChannelId = RTSManager.getInstance().start(teacherAccount, tunnels, options,
                notifyOption, new RTSCallback<RTSData>() {
                    @Override
                    public void onSuccess(RTSData data) {
                        connectAttempts = 10;
                        RTSAttachment attachment = new RTSAttachment((byte) 0);
                        IMMessage message = MessageBuilder.createCustomMessage(teacherAccount,
                                SessionTypeEnum.P2P, attachment.getContent(), attachment);
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                    }

                    @Override
                    public void onFailed(int code) {
                        requestSent = false;
                        if (code == 11001) {
                            if (messageHandler != null)
                                messageHandler.sendEmptyMessageDelayed(11001, 3000);
                        } else if (code == 408) {
                            ToastUtils.show("请求超时，请稍后再试");
                            sessionReporter.reportCallStatus(accountManager.getUserId(), teacherInfo.getTeacherId(), 0
                                    , recordId);
                            finishSession(true);
                        } else {
                            ToastUtils.show("发起会话失败,code=" + code);
                            sessionReporter.reportCallStatus(accountManager.getUserId(), teacherInfo.getTeacherId(), 3, recordId);
                            finishSession(true);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.show("请求答疑异常,e=" + exception.toString());
                        sessionReporter.reportCallStatus(accountManager.getUserId(), teacherInfo.getTeacherId(), 3, recordId);
                        finishSession(true);
                    }
                });
        // A null channel id means the start was refused at once. Otherwise the ack, channel and
        // data observers are registered under that id and the microphone is unmuted.
        if (rtsChannelId == null) finishSession(true);
        else {
            observeCalleeAck(true);
            setAudioEnabled(true);
            observeAllEvents(true);
        }
    }

    /**
     * Registers or removes, with the same flag, the channel-state, hang-up, data, timeout and
     * control observers for the current channel.
     */
    private void observeAllEvents(boolean enabled) {
        observeChannelState(enabled);
        observeHangUp(enabled);
        observeReceiveData(enabled);
        observeTimeout(enabled);
        observeControl(enabled);
    }

    Observer<RTSCalleeAckEvent> calleeAckObserver = new Observer<RTSCalleeAckEvent>() {
        @Override
        public void onEvent(RTSCalleeAckEvent event) {
            // Acceptance counts only when the tunnels are ready; otherwise it is just logged and
            // the call keeps waiting.
            if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {

                if (event.isTunReady()) {
                    onCalleeAccepted();
                    Log.d("Doodle", "accepted session");
                } else {
                    Log.i("Doodle", "通道开启失败!请查看LOG");
                }
            } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
                ToastUtils.show(getString(R.string.callee_reject));
                // Passing false writes the end record as sent by the teacher.
                finishSession(false);
            }
        }
    };

    private void observeCalleeAck(boolean enabled) {
        RTSManager.getInstance().observeCalleeAckNotification(rtsChannelId, calleeAckObserver, enabled);
    }

    /**
     * Reads the extras written by launch. Answer time defaults to 0, which gives a timer with no
     * time. The timer is built here but started only on acceptance.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        teacherAccount = intent.getStringExtra("doodle_teacher_account");
        answerTimeSeconds = intent.getIntExtra("doodle_answer_time", 0);
        photoUrl = intent.getStringExtra("doodle_photoUrl");
        photoId = intent.getStringExtra("doodle_photoId");
        recordId = intent.getStringExtra("doodle_record_id");
        teacherInfo = (TeacherInfoBean) intent.getSerializableExtra("doodle_teacher_info");
        // Converts seconds to milliseconds and ticks once a second; 600 seconds gives 600000 ms.
        countDownTimer = new OilCountdownTimer(answerTimeSeconds * 1000, 1000);
        doodleWidth = PrefUtils.getFloat("doodle_width", 0f);

        // The connecting screen reads teacherInfo, so the extras must be read first.
        showConnecting();
        scheduleSessionRequest();
    }

    /**
     * Any hang-up from the other side ends the call as closed by the teacher.
     */
    Observer<RTSCommonEvent> hangUpObserver = new
            Observer<RTSCommonEvent>() {
                @Override
                public void onEvent(RTSCommonEvent event) {
                    ToastUtils.show(getString(R.string.target_has_end_session));
                    finishSession(false);
                }
            };

    private void observeHangUp(boolean enabled) {
        RTSManager.getInstance().observeHangUpNotification(rtsChannelId, hangUpObserver, enabled);
    }

    /**
     * Runs on the main thread. It handles the delayed retry message 11001 and the layout messages
     * that TransactionCenter posts while it parses received data.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 11001:
                    // Allows up to 10 requests in total; after that the call is closed with the
                    // offline toast.
                    if (connectAttempts < 10) {
                        scheduleSessionRequest();
                    } else {
                        endSession();
                        ToastUtils.show("老师当前处于离线状态，请稍后再试");
                    }
                    break;
                case TransactionCenter.LAYOUT_MESSAGE:
                    // The peer sends the photo height and the scroll positions as fractions of the
                    // doodle view, as strings in the message data.
                    float floHei = Float.valueOf(msg.getData().getString("height"));
                    float floX = Float.valueOf(msg.getData().getString("xxx"));
                    float floY = Float.valueOf(msg.getData().getString("yyy"));
                    ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
                    // A 1000 pixel high doodle view and a height of 0.5 give a 500 pixel high
                    // photo.
                    layoutParams.height = (int) (myDoodleView.getHeight() * floHei);
                    //按对方发来的高度比例缩放图片
                    layoutParams.width = (int) (myDoodleView.getWidth() * (floHei * myDoodleView.getHeight() / (float) photoHeight));
                    iv_photo.setLayoutParams(layoutParams);
                    // Vertical scroll is floY times the view height, so 0.2 on 1000 pixels scrolls
                    // to 200.
                    sv_v.scrollTo(0, (int) (myDoodleView.getHeight() * floY));
                    // Only a sender marked "iPad" has floX used as it is. Any other sender's value
                    // is multiplied by 667/527, so 0.1 on a 527 pixel wide view gives 66.7,
                    // truncated to 66.
                    if (msg.getData().getString("what").equals("iPad")) {
                        sv_h.scrollTo((int) (myDoodleView.getWidth() * floX), 0);
                    } else {
                        sv_h.scrollTo((int) (myDoodleView.getWidth() * floX * 667 / 527), 0);
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * Shows the teacher's avatar and name, then cycles the hint text every second, starting after
     * 500 ms.
     */
    private void showConnecting() {
        Glide.with(this).load(teacherInfo.getTeacherAvatar()).apply(new RequestOptions().placeholder(R.drawable.ic_avatar)).transition(DrawableTransitionOptions.withCrossFade()).into(civ_avatar);
        tv_teacher_name.setText(teacherInfo.getTeacherName());
        final String[] hints = new String[]{"正在连接.", "正在连接..", "正在连接..."};
        connectingHintSubscription = Observable.interval(500, 1000, TimeUnit
                .MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // The tick count mod 3 picks one, two or three dots in turn, so ticks 0,
                        // 1, 2 and 3 give 1, 2, 3 and 1 dots.
                        tv_connecting_hint.setText(hints[(int) (aLong % 3L)]);
                    }
                });
    }

    /**
     * A "clearAll" command wipes the board, and any other command is answered with "okMove".
     */
    Observer<RTSControlEvent> controlObserver = new Observer<RTSControlEvent>() {
        @Override
        public void onEvent(RTSControlEvent event) {
            if (event.getCommandInfo().equals("clearAll")) {
                myDoodleView.clear();
            } else {
                sendControlCommand("okMove");
            }
        }
    };

    private void observeControl(boolean enabled) {
        RTSManager.getInstance().observeControlNotification(rtsChannelId, controlObserver, enabled);
    }

    /**
     * Runs once the teacher accepts with ready tunnels. It stops the ring, starts the countdown,
     * warns when fewer than 240 seconds are paid, swaps to the landscape doodle layout and sets
     * connected. The photo comes from the local photo file when one exists and from the URL
     * otherwise, and the doodle view is set up for this channel with a yellow 5 pixel pen and red
     * playback.
     */
    private void onCalleeAccepted() {
        if (ringPlayer != null && ringPlayer.isPlaying())
            ringPlayer.release();
        if (countDownTimer != null) {
            countDownTimer.start();
            if (answerTimeSeconds < 240) {
                ToastUtils.showLong(getString(R.string.oil_not_enough_may_interrupt));
            }
        }
        ll_connecting_layout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ll_doodle_layout.setVisibility(View.VISIBLE);
        // From here on, finishSession reports the end and sets a result.
        connected = true;
        Object fromCache = FileUtils.getPhotoFile(photoId);
        Glide.with(this).asBitmap().load(fromCache == null ? photoUrl : fromCache)
                .apply(new RequestOptions().placeholder(R.drawable.homework_bg))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                            transition) {
                        // Clears the placeholder before the scaled bitmap is set.
                        iv_photo.setImageDrawable(null);
                        photoHeight = resource.getHeight();
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();

                        if (doodleWidth == 0) {
                            doodleWidth = myDoodleView.getWidth();
                            PrefUtils.putFloat("doodle_width", doodleWidth);
                        }
                        // One factor on both axes keeps the aspect ratio: a 1200 pixel wide photo
                        // on an 1800 pixel wide board scales by 1.5, so 1200x900 becomes
                        // 1800x1350.
                        float scaleWidth = (doodleWidth / (float) imgWidth);
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleWidth);
                        // Skips empty images and an unmeasured board, where the scale would be 0.
                        if (imgWidth > 0 && imgHeight > 0 && scaleWidth > 0) {
                            Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, imgWidth,
                                    imgHeight, matrix, true);
                            if (bitmap != null)
                                iv_photo.setImageBitmap(bitmap);
                        }
                    }
                });
        // Registers the path action class so that path actions from the peer can be rebuilt.
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);
        myDoodleView.init(rtsChannelId, teacherAccount, DoodleView.Mode.BOTH, -1, BaseAppLike.getAppContext());
        myDoodleView.setPaintSize(5);
        myDoodleView.setPaintColor("#FFFF00");
        myDoodleView.setPlaybackColor("#FF0000");
        myDoodleView.setPaintType(ActionTypeEnum.Path.getValue());
        myDoodleView.setClickable(true);
        myDoodleView.setFocusable(true);

        // The 50 ms delay lets the view be laid out in landscape before its position is read.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //状态栏高度加上画板的位置作为画笔偏移
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                Log.i("Doodle", "statusBarHeight =" + statusBarHeight);
                int toTop = myDoodleView.getTop();
                Log.i("Doodle", "doodleView marginTop =" + toTop);
                int toLeft = myDoodleView.getLeft();
                Log.i("Doodle", "doodleView marginLeft =" + toLeft);
                float offsetX = toLeft;
                // A 24 pixel status bar and a view top of 100 give a vertical offset of 124.
                float offsetY = statusBarHeight + toTop;
                myDoodleView.setPaintOffset(offsetX, offsetY);
                Log.i("Doodle", "client1 offsetX = " + offsetX + ", offsetY = " + offsetY);
            }
        }, 50);
    }

    /**
     * Both timeouts report status 0 when the teacher is known and end the call as closed locally;
     * only the toast differs for the outgoing call timeout.
     */
    Observer<RTSTimeOutEvent> timeoutObserver = new Observer<RTSTimeOutEvent>() {
        @Override
        public void onEvent(RTSTimeOutEvent event) {
            ToastUtils.show(event == RTSTimeOutEvent.OUTGOING_TIMEOUT ? getString(R.string.callee_ack_timeout) : "超时未处理，自动结束");
            if (teacherInfo != null)
                sessionReporter.reportCallStatus(accountManager.getUserId(), teacherInfo.getTeacherId(), 0, recordId);
            finishSession(true);
        }
    };

    private void observeTimeout(boolean enabled) {
        RTSManager.getInstance().observeTimeoutNotification(rtsChannelId, timeoutObserver, enabled);
    }

    private void observeChannelState(boolean enabled) {
        RTSManager.getInstance().observeChannelState(rtsChannelId, channelStateObserver, enabled);
    }

    /**
     * Only channel setup, disconnection, network quality and errors are acted on; join and leave
     * events are ignored.
     */
    RTSChannelStateObserver channelStateObserver = new RTSChannelStateObserver() {
        @Override
        public void onConnectResult(String channelId, RTSTunnelType type, long afterTime, int code,
                                    String message) {
        }

        @Override
        public void onChannelEstablished(String channelId, RTSTunnelType type) {
            if (type == RTSTunnelType.AUDIO) {
                audioEstablished = true;
                setSpeaker(true);
            }
        }

        @Override
        public void onUserJoin(String channelId, RTSTunnelType type, String account) {
        }

        @Override
        public void onUserLeave(String channelId, RTSTunnelType type, String account, int event) {

        }

        @Override
        public void onDisconnectServer(String channelId, RTSTunnelType type) {
            // Losing the data tunnel ends the call. Losing audio only warns, and only if audio had
            // been established.
            if (type == RTSTunnelType.DATA) {
                ToastUtils.show("TCP通道断开，会话自动结束");
                endSession();
            } else if (type == RTSTunnelType.AUDIO && audioEstablished) {
                ToastUtils.show("语音通道断开，请确定语音是否能接听");
            }
        }

        @Override
        public void onNetworkStatusChange(String channelId, RTSTunnelType type, int quality) {
            // Warns at quality 3 or higher.
            if (quality >= 3) {
                ToastUtils.show("当前网络信号较弱");
            }
        }

        @Override
        public void onError(String channelId, RTSTunnelType type, int ecode) {
            // Any audio error is shown as a missing record permission and the call goes on; errors
            // on other tunnels end it.
            if (type == RTSTunnelType.AUDIO) {
                ToastUtils.showLong("应用未获取录音权限，对方将听不到您的声音，请手动开启");
            } else {
                ToastUtils.show("会话意外断开,code = " + type.toString());
                endSession();
            }
        }
    };

    /**
     * Closes the call from this side. It tells the peer "over", reports status 3 when the teacher
     * is known, asks RTSManager to close the channel, then finishes without waiting for the close
     * result; only a failed close shows a toast.
     */
    private void endSession() {
        sendControlCommand("over");
        if (teacherInfo != null)
            sessionReporter.reportCallStatus(accountManager.getUserId(), teacherInfo
                    .getTeacherId(), 3, recordId);
        RTSManager.getInstance().close(rtsChannelId, new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show("请求失败 code：" + code);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        finishSession(true);
    }

    /**
     * Decodes each received block as UTF-8 over its given length and passes the text to
     * TransactionCenter with the handler, which may post layout messages back. If decoding fails,
     * a fixed placeholder text is passed instead.
     */
    Observer<RTSTunData> receiveDataObserver = new Observer<RTSTunData>() {
        @Override
        public void onEvent(RTSTunData rtsTunData) {
            String message = "[parse bytes error]";
            try {
                message = new String(rtsTunData.getData(), 0, rtsTunData.getLength(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            TransactionCenter.getInstance().onReceive(rtsChannelId, message, messageHandler);
        }
    };

    private void observeReceiveData(boolean enabled) {
        RTSManager.getInstance().observeReceiveData(rtsChannelId, receiveDataObserver, enabled);
    }

    /**
     * Asks before ending: confirming calls endSession, and cancelling keeps the call.
     */
    private void confirmExit() {
        new MaterialDialog.Builder(this)
                .title("确定退出本次答疑？")
                .positiveText(R.string.ok)
                .negativeText(R.string.cencel)
                .cancelable(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        endSession();
                    }
                }).show();
    }

    @Override
    protected void initEvents() {
        btn_close_session.setOnClickListener(this);
        btn_doodle_pen.setOnClickListener(this);
        btn_end.setOnClickListener(this);
    }

    /**
     * Back does not leave directly; it goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void setMute(boolean mute) {
        RTSManager.getInstance().setMute(rtsChannelId, mute);
    }

    private void setSpeaker(boolean enable) {
        RTSManager.getInstance().setSpeaker(rtsChannelId, enable);
    }

    /**
     * Enabling audio means unmuting the microphone.
     */
    private void setAudioEnabled(boolean enabled) {
        setMute(!enabled);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onResponse(BaseResp obj) {
    }

    @Override
    public void onCallStatus(CallStatusBean obj) {
    }

    @Override
    public void onRequestFinish() {
    }

    /**
     * A failed report only shows its description.
     */
    @Override
    public void onRequestError(int status, String desc) {
        ToastUtils.show(desc);
    }

    /**
     * The close button ends the call at once, while the end button asks first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_session:
                endSession();
                break;
            case R.id.btn_end:
                confirmExit();
                break;
        }
    }

    /**
     * Times the paid answer time. Each tick shows the elapsed time as hh:mm:ss and the oil cost,
     * and finishing ends the call.
     */
    private class OilCountdownTimer extends CountdownTimer {

        OilCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ToastUtils.show("油量已用尽,请赶紧充值哦~");
            endSession();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String oliStr;
            // Only exact matches at 120000 and 5000 ms remaining show the warnings, so a tick that
            // misses those values shows nothing.
            if (120000 == millisUntilFinished) {
                oliStr = getString(R.string.oil_is_not_enough, 2);
                ToastUtils.show(oliStr);
            } else if (5000 == millisUntilFinished) {
                oliStr = getString(R.string.oil_is_use_up);
                ToastUtils.show(oliStr);
            }

            // Holds elapsed milliseconds: 600 seconds paid with 450000 ms left gives 150000.
            long elapsedSeconds = answerTimeSeconds * 1000 - millisUntilFinished;
            long min = elapsedSeconds / (60 * 1000);
            // In that example min is 2 and second is (150000 - 120000) / 1000 = 30, shown as
            // 00:02:30.
            long second = (answerTimeSeconds * 1000 - millisUntilFinished - min * (60 * 1000)) /
                    1000;
            long hour = min / 60;
            min = min % 60;
            String hourStr = hour < 10 ? "0" + hour : "" + hour;
            String minStr = min < 10 ? "0" + min : "" + min;
            String secondStr = second < 10 ? "0" + second : "" + second;
            tv_time.setText(hourStr + ":" + minStr + ":" + secondStr);
            // For the first 6 seconds the display shows 0 oil and costOilCount is left unchanged.
            if (hour == 0 && min == 0 && second <= 6)
                tv_oil.setText(String.format(getString(R.string.doodle_oil), 0));
            else {
                // Charges one unit at the start, plus 2 per minute and one per full 30 seconds:
                // 00:02:30 costs 1 + 4 + 1 = 6, and one hour costs 121.
                costOilCount = 1 + (hour * 120 + min * 2 + second/30);
                tv_oil.setText(String.format(getString(R.string.doodle_oil), costOilCount));
            }
            // The whole seconds the session has lasted, which its end report carries.
            DoodleActivity.this.elapsedSeconds = String.valueOf(elapsedSeconds / 1000);
        }
    }

    /**
     * closedLocally is true when this side ends the session. When it is false, the local end
     * record is written as an incoming message from the teacher.
     */
    private void finishSession(boolean closedLocally) {
        // Only a call that connected is reported, with the last elapsed seconds.
        if (connected) sessionReporter.reportSessionEnd(teacherInfo.getTeacherId(), accountManager.getUserId(),
                recordId, elapsedSeconds);
        if (ringPlayer != null)
            ringPlayer.release();
        if (connectingHintSubscription != null && !connectingHintSubscription.isDisposed())
            connectingHintSubscription.dispose();
        sessionEnded = true;
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The end record, built from 1, is saved locally only and is not sent.
        RTSAttachment attachment = new RTSAttachment((byte) 1);
        IMMessage message = MessageBuilder.createCustomMessage(teacherAccount, SessionTypeEnum
                .P2P, "end", attachment);
        if (!closedLocally) {
            message.setFromAccount(teacherAccount);
            message.setDirect(MsgDirectionEnum.In);
        }
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        // A connected call returns 2111 when no oil was charged and 2110 with costOilCount and
        // recordId otherwise; a call that never connected sets no result.
        if (connected) {
            if (costOilCount == 0)
                setResult(2111);
            else {
                Intent intent = new Intent();
                intent.putExtra("costOilCount", costOilCount);
                intent.putExtra("recordId", recordId);
                setResult(2110, intent);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes and ends the board before the observers are dropped.
        if (myDoodleView != null) {
            fl_doodleView.removeView(myDoodleView);
            myDoodleView.end();
        }
        if (requestRetrySubscription != null && !requestRetrySubscription.isDisposed())
            requestRetrySubscription.dispose();
        if (sessionReporter != null)
            sessionReporter.detach();
        // Drops any pending retry so that no request is sent after the screen is gone.
        messageHandler.removeMessages(11001);
        super.onDestroy();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver,
                false);
        // Unregisters under the same channel id used when registering.
        observeCalleeAck(false);
        observeAllEvents(false);
        // Restores the gate so that only the next launch can open the screen.
        launchRejected = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        myDoodleView.onResume();
    }
}
