/*
 * Shows one subject's homework status as a text label, a camera or report icon and a round
 * progress bar, and turns a tap into the next step for that status. The host creates it through
 * newInstance with a subject number, then pushes the status, remaining pictures and remaining oil
 * through updateStatus. Until that first call, or after setLoading(true), a tap only shows a
 * loading toast. A tap asks for camera and storage permissions, then, by status, opens the camera,
 * a recharge dialog or the daily report, or posts a CheckStatusEvent. Status and counts survive
 * recreation through onSaveInstanceState and createContentView.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.AppConfig;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.garreria.kerkrstudent.kerkrstudent.module.camera.CameraActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DailyDetailActivity2;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;
import com.garreria.kerkrstudent.kerkrstudent.widget.RoundProgressBar;

import permission.core.Permission;
import permission.core.PermissionDeniedListener;
import permission.core.PermissionGrantListener;
import permission.core.PermissionHelper;
import permission.core.PermissionSettings;

/**
 * 各学科作业的状态view
 */

public class SubjectWorkFragment extends BaseFragment {

    @BindView(R.id.frameLayout)
    FrameLayout cameraContent;
    @BindView(R.id.iv_subject_title)
    ImageView iv_subject_title;

    @BindView(R.id.tv_work_status)
    TextView tv_work_status;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    @BindView(R.id.rpb_work_status)
    RoundProgressBar homeworkStatus;

    /**
     * Set false on NOTUPLOAD and true on FINISH or CORRECTED; the two in-progress statuses leave
     * it as it was.
     */
    private boolean checked;
    /**
     * Host reference set in onAttach and cleared in onDetach; the click handler returns early
     * while it is null, so taps after detach do nothing.
     */
    private MainActivity mainActivity;
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_IS_LOADING = "isLoading";
    private static final String KEY_WORK_STATUS = "mWorkStatus";
    private static final String KEY_REMAIN_PIC = "mRemainPic";
    private static final String KEY_REMAIN_OIL = "mRemainOil";

    /**
     * One of the five status strings matched in updateStatus and in the click handler; it holds
     * NOTUPLOAD until the host reports a real status.
     */
    private String workStatus = "NOTUPLOAD";
    private int remainPic = 0;
    /**
     * Remaining oil balance: below 1, a camera launch is replaced by the recharge dialog;
     * otherwise it is passed to the camera as max_picture_capture.
     */
    private int remainOil = 0;
    private int subject;
    /**
     * Starts true so that taps are refused until the first updateStatus clears it.
     */
    private boolean loading = true;
    /**
     * Subject-specific drawables chosen in createContentView: index 0 is the camera icon, index 1
     * the normal report icon and index 2 the highlighted report icon.
     */
    private int[] statusIcons;

    /**
     * Stores the subject in the arguments, which createContentView reads back on every creation,
     * so the subject survives recreation.
     */
    public static SubjectWorkFragment newInstance(int subject) {
        Bundle args = new Bundle();
        args.putInt(KEY_SUBJECT, subject);
        SubjectWorkFragment fragment = new SubjectWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the last status after recreation, so initView can re-apply it without a new
        // load.
        if(savedInstanceState != null) {
            loading = savedInstanceState.getBoolean(KEY_IS_LOADING);
            workStatus = savedInstanceState.getString(KEY_WORK_STATUS);
            remainPic = savedInstanceState.getInt(KEY_REMAIN_PIC);
            subject = savedInstanceState.getInt(KEY_SUBJECT);
            remainOil = savedInstanceState.getInt(KEY_REMAIN_OIL);
        }
        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance.
        subject = getArguments().getInt(KEY_SUBJECT);
        int layoutId;
        // Going by the drawables, subject 1 is Chinese, 2 math, 3 English and 4 composition. Any
        // other value falls through to the Chinese layout and icons, so layoutId is always
        // assigned before inflation.
        switch (subject) {
            case 1:
            default:
                statusIcons = new int[] {R.drawable.shoot_camera_chinese,
                        R.drawable.shoot_report_chinese_normal,
                        R.drawable.shoot_report_chinese_highlight};
                layoutId = R.layout.fragment_camera_chinese;
                break;
            case 2:
                statusIcons = new int[] {R.drawable.shoot_camera_math,
                        R.drawable.shoot_report_math_normal,
                        R.drawable.shoot_report_math_highlight};
                layoutId = R.layout.fragment_camera_math;
                break;
            case 3:
                statusIcons = new int[] {R.drawable.shoot_camera_english,
                        R.drawable.shoot_report_english_normal,
                        R.drawable.shoot_report_english_highlight};
                layoutId = R.layout.fragment_camera_english;
                break;
            case 4:
                statusIcons = new int[] {R.drawable.shoot_camera_composition,
                        R.drawable.shoot_report_composition_normal,
                        R.drawable.shoot_report_composition_highlight};
                layoutId = R.layout.fragment_camera_article;
                break;
        }

        return inflater.inflate(layoutId, container, false);
    }

    /**
     * 更改各个view
     */
    public void updateStatus(String workStatus, int remainPic, int remainOil) {
        // Clearing loading is what unlocks the tap handler; the values are stored so that initView
        // and onSaveInstanceState can reapply them.
        loading = false;
        this.workStatus = workStatus;
        this.remainPic = remainPic;
        this.remainOil = remainOil;
        //更改拍照状态和数据状态
        switch (workStatus) {
            case "NOTUPLOAD":
                tv_work_status.setText(R.string.label_no_upload);
                iv_camera.setImageResource(statusIcons[0]);
                homeworkStatus.setProgress(0);
                checked = false;
                break;
            case "UNCORRECTED":
                tv_work_status.setText(R.string.label_waiting_check);
                iv_camera.setImageResource(statusIcons[0]);
                homeworkStatus.setProgress(33);
                break;
            case "CORRECTING":
                tv_work_status.setText(R.string.label_checking);
                iv_camera.setImageResource(statusIcons[0]);
                homeworkStatus.setProgress(66);
                break;
            case "FINISH":
                tv_work_status.setText(R.string.label_checked);
                // Only FINISH shows the report icon, which matches the click handler opening the
                // report for this status.
                iv_camera.setImageResource(statusIcons[1]);
                homeworkStatus.setProgress(100);
                checked = true;
                break;
            case "CORRECTED":
                tv_work_status.setText(getString(R.string.label_continue));
                iv_camera.setImageResource(statusIcons[0]);
                homeworkStatus.setProgress(0);
                checked = true;
                break;
        }
    }

    @Override
    protected void initView(boolean isFirstInit) {
        // The first init waits for the caller's updateStatus. Later inits re-apply the last known
        // status to the new views, once one had been loaded.
        if(!isFirstInit && !loading) {
            updateStatus(workStatus, remainPic, remainOil);
        }
    }

    /**
     * Lets the host lock taps again; while loading is true, taps show the loading toast until
     * updateStatus or setLoading(false) clears it.
     */
    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    @Override
    protected void bindListeners() {
        // Taps go through three gates in order: the host must be attached, the status must be
        // loaded, and both permissions must be granted. Only then does the current workStatus
        // choose the action.
        cameraContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(mainActivity == null) {
                    return;
                }
                // Until updateStatus runs, workStatus still holds its NOTUPLOAD default rather
                // than a reported status.
                if(loading) {
                    ToastUtils.show("正在加载作业批改进度...");
                    return;
                }
                // The request is made against mainActivity. The denied listener only shows a
                // toast, while the grant listener gets whether access was allowed and performs the
                // action.
                PermissionHelper.create().permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE).showRationale(true)
                        .setDeniedListener(new PermissionDeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedListener.PermissionDeniedInfo denyInfo) {
                        ToastUtils.show(getString(R.string.label_no_permission_camera));
                    }
                })
                        .setGrantListener(new PermissionGrantListener() {
                            @Override
                            public void onResult(boolean isAllow) {
                                if(!isAllow){
                                    // The snackbar anchors on the host's navigation view, and its
                                    // action opens this app's system settings page, found by the
                                    // package name of AppConfig.
                                    Snackbar.make(mainActivity.getNavigationView(), "未授予拍照权限，请手动打开",
                                            Snackbar.LENGTH_SHORT).setAction("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionSettings.openAppSettings(mainActivity, AppConfig.class.getPackage().getName()) ;
                                        }
                                    }).show();
                                    return;
                                }

                                // Both intents are built up front; each status branch uses at most
                                // one of them.
                                Intent intent = new Intent(mainActivity, CameraActivity.class);
                                Intent reportIntent = new Intent(mainActivity, DailyDetailActivity2.class);
                                switch (workStatus) {
                                    case "NOTUPLOAD":
                                        //判断油量是否足够
                                        if(remainOil < 1) {
                                            // Choice id 0 from the recharge dialog opens
                                            // OilPayActivity; cancel and any other id do nothing.
                                            DialogHelper.showRechargeDialog(mainActivity, new DialogActionListener() {
                                                @Override
                                                public void onCancel() {
                                                }
                                                @Override
                                                public void onClick(View view, int id) {
                                                    if(id == 0) {
                                                        startActivity(new Intent(getContext(), OilPayActivity.class));
                                                    }
                                                }
                                            });
                                        } else {
                                            intent.putExtra("re_upload_photo", false);
                                            // The subject is sent as a two-character code, for
                                            // example subject 2 becomes "02"; remainOil 3 is sent
                                            // as max_picture_capture 3.
                                            intent.putExtra("subject", "0" + subject);
                                            intent.putExtra("max_picture_capture", remainOil);
                                            // makeThumbnailScaleUpAnimation exists from Jelly Bean
                                            // (API 16) on, so older devices start the camera
                                            // without the animation.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                startActivity(intent);
                                            } else {
                                                // The drawing cache is enabled only for the
                                                // snapshot, and the pressed state is cleared first
                                                // so the thumbnail shows the tile unpressed. The
                                                // cache is turned off again after the activity is
                                                // started.
                                                v.setDrawingCacheEnabled(true);
                                                v.setPressed(false);
                                                v.refreshDrawableState();
                                                Bitmap bitmap = v.getDrawingCache();
                                                ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(v, bitmap, 0, 0);
                                                startActivity(intent, options.toBundle());
                                                v.setDrawingCacheEnabled(false);
                                            }
                                        }
                                        break;
                                    case "UNCORRECTED":
                                        //等待批改
                                        ToastUtils.show(getString(R.string.label_waiting_check));
                                        // Besides the toast, a CheckStatusEvent is posted on the
                                        // app bus; this fragment does not act on the reply itself.
                                        EventBus.post(new CheckStatusEvent());
                                        break;
                                    case "CORRECTING":
                                        //批改中
                                        ToastUtils.show(getString(R.string.label_checking));
                                        EventBus.post(new CheckStatusEvent());
                                        break;
                                    case "FINISH":
                                        //已批改
                                        reportIntent.putExtra("subject", "0" + subject);
                                        // The report is opened for today's date from DateUtil,
                                        // with the same two-character subject code.
                                        reportIntent.putExtra("create_time", DateUtil.getCurrentDate());
                                        startActivity(reportIntent);
                                        break;
                                    case "CORRECTED":
                                        //继续
                                        if(subject != 4 && remainOil < 1) {
                                            DialogHelper.showRechargeDialog(mainActivity, new DialogActionListener() {
                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                        @Override
                                                        public void onClick(View view, int id) {
                                                            if(id == 0) {
                                                                startActivity(new Intent(getContext(), OilPayActivity.class));
                                                            }
                                                        }
                                                    });
                                        } else {
                                            intent.putExtra("re_upload_photo", false);
                                            intent.putExtra("subject", "0" + subject);
                                            intent.putExtra("max_picture_capture", remainOil);
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                startActivity(intent);
                                            } else {
                                                v.setDrawingCacheEnabled(true);
                                                v.setPressed(false);
                                                v.refreshDrawableState();
                                                Bitmap bitmap = v.getDrawingCache();
                                                ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(v, bitmap, 0, 0);
                                                startActivity(intent, options.toBundle());
                                                v.setDrawingCacheEnabled(false);
                                            }
                                        }
                                        break;
                                }
                            }
                        }).request(mainActivity);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // on attach.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mirrors the keys read in createContentView. The saved subject is overridden by the
        // arguments on restore.
        outState.putBoolean(KEY_IS_LOADING, loading);
        outState.putString(KEY_WORK_STATUS, workStatus);
        outState.putInt(KEY_REMAIN_PIC, remainPic);
        outState.putInt(KEY_SUBJECT, subject);
        outState.putInt(KEY_REMAIN_OIL, remainOil);
        super.onSaveInstanceState(outState);
    }
}
