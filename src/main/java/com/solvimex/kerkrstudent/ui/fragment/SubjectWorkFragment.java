/*
 * Shows one subject's homework-correction status on the home screen and turns a tap on the camera
 * area into the next step for that status. newInstance stores the subject number in the arguments,
 * and createContentView picks the layout and a three-icon set from it. updateStatus, called by the
 * host or by initView, records the status string and counts and redraws the label, icon and
 * progress ring. The tap listener set in bindListeners reads those same fields: it shows a loading
 * toast until setLoading(false) or updateStatus clears isLoading, then requests camera and storage
 * permission and branches on the status. The host activity reference is held only between onAttach
 * and onDetach.
 */
package com.solvimex.kerkrstudent.ui.fragment;

import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;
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

import com.solvimex.kerkrstudent.AppConfig;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.garreria.kerkrstudent.kerkrstudent.module.camera.CameraActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DailyDetailActivity;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;
import com.garreria.kerkrstudent.kerkrstudent.widget.RoundProgressBar;

import permission.core.PermissionDeniedListener;
import permission.core.PermissionGrantListener;
import permission.core.PermissionHelper;
import permission.core.PermissionSettings;
import permission.core.Permission;

/**
 * 首页学生科目模式
 */

public class SubjectWorkFragment extends BaseFragment {
    /**
     * Tap target for the whole flow; bindListeners attaches the click handler here, and the same
     * view is the source of the thumbnail launch animation.
     */
    @BindView(R.id.frameLayout)
    FrameLayout cameraContent;
    @BindView(R.id.iv_subject_title)
    ImageView iv_subject_title;
    @BindView(R.id.tv_work_status)
    TextView tv_work_status;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    /**
     * Ring that updateStatus sets to 0, 33, 66 or 100 as the status moves from not uploaded
     * through finished, and back to 0 for CORRECTED.
     */
    @BindView(R.id.rpb_work_status)
    RoundProgressBar homeworkStatus;
    private boolean isCorrected;
    /**
     * Host set in onAttach and cleared in onDetach; the click handler checks it for null, so a tap
     * while detached does nothing.
     */
    private MainActivity activity;
    /**
     * The recognised values are NOTUPLOAD, UNCORRECTED, CORRECTING, FINISH and CORRECTED; any
     * other value leaves the views unchanged in updateStatus and makes a tap after permission
     * grant do nothing.
     */
    private String workStatus = "NOTUPLOAD";
    /**
     * remainOilCount gates new uploads, since zero or less opens the recharge dialog, and is
     * passed to the camera as the picture maximum; remainPicCount is only stored and saved.
     */
    private int remainPicCount = 0, remainOilCount = 0;
    /**
     * Subject number from the arguments: 2, 3 and 4 select their own layouts and icons, and it is
     * sent to other screens as "0" plus the number, so 3 becomes "03".
     */
    private int subjectType;
    /**
     * Starts true so taps before the first status arrives show a loading toast instead of acting
     * on the default NOTUPLOAD.
     */
    private boolean isLoading = true;
    /**
     * Three drawable ids chosen per subject: index 0 is the camera icon shown for most states, and
     * index 1 is the report icon shown for FINISH.
     */
    private int[] statusIcons;

    /**
     * createContentView reads the subject back from these arguments under the key "subject", so
     * the fragment must be created through this factory or given an equivalent Bundle.
     */
    public static SubjectWorkFragment newInstance(int subject) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject);
        SubjectWorkFragment fragment = new SubjectWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Restores the fields that onSaveInstanceState wrote under the same keys, so
        // initView(false) can redraw the last status without waiting for a new one.
        if (savedInstanceState != null) {
            isLoading = savedInstanceState.getBoolean("isLoading");
            workStatus = savedInstanceState.getString("mWorkStatus");
            remainPicCount = savedInstanceState.getInt("mRemainPic");
            subjectType = savedInstanceState.getInt("subject");
            remainOilCount = savedInstanceState.getInt("mRemainOil");
        }
        // The layout switch uses the subject from the arguments, which survive recreation, so this
        // value replaces any restored one.
        subjectType = getArguments().getInt("subject");
        switch (subjectType) {
            case 2:
                statusIcons = new int[]{R.drawable.shoot_camera_math,
                        R.drawable.shoot_report_math_normal,
                        R.drawable.shoot_report_math_highlight};
                view = inflater.inflate(R.layout.fragment_camera_math, container, false);
                break;
            case 3:
                statusIcons = new int[]{R.drawable.shoot_camera_english,
                        R.drawable.shoot_report_english_normal,
                        R.drawable.shoot_report_english_highlight};
                view = inflater.inflate(R.layout.fragment_camera_english, container, false);
                break;
            case 4:
                statusIcons = new int[]{R.drawable.shoot_camera_composition,
                        R.drawable.shoot_report_composition_normal,
                        R.drawable.shoot_report_composition_highlight};
                view = inflater.inflate(R.layout.fragment_camera_article, container, false);
                break;
            // Any subject other than 2, 3 or 4, including a missing argument read as 0, gets the
            // default icon set and layout.
            default:
                statusIcons = new int[]{R.drawable.shoot_camera_chinese,
                        R.drawable.shoot_report_chinese_normal,
                        R.drawable.shoot_report_chinese_highlight};
                view = inflater.inflate(R.layout.fragment_camera_chinese, container, false);
                break;
        }
        return view;
    }

    /**
     * Records the new status and counts, clears isLoading so taps start acting, then maps the
     * status onto the label, camera icon and ring progress. For example, FINISH shows the checked
     * label, switches to the report icon and fills the ring to 100, while CORRECTED resets the
     * ring to 0 and keeps the camera icon for another round. An unrecognised status still updates
     * the fields but matches no case, so the views keep what they showed before. It reads the
     * bound views, so they must already be set.
     */
    public void updateStatus(String mWorkStatus, int picCount, int oilCount) {
        isLoading = false;
        workStatus = mWorkStatus;
        remainPicCount = picCount;
        remainOilCount = oilCount;
        // mWorkStatus must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (mWorkStatus) {
            case "NOTUPLOAD":
                tv_work_status.setText(R.string.label_no_upload);
                iv_camera.setImageResource(statusIcons[0]);
                homeworkStatus.setProgress(0);
                isCorrected = false;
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
                iv_camera.setImageResource(statusIcons[1]);
                homeworkStatus.setProgress(100);
                isCorrected = true;
                break;
            case "CORRECTED":
                tv_work_status.setText(getString(R.string.label_continue));
                iv_camera.setImageResource(statusIcons[0]);
                homeworkStatus.setProgress(0);
                isCorrected = true;
                break;
        }
    }

    @Override
    protected void initView(boolean isFirst) {
        // Redraws the view from the stored fields, such as the values restored from a saved
        // Bundle, when called with false and a status had been loaded; else it still waits for one.
        if (!isFirst && !isLoading) {
            updateStatus(workStatus, remainPicCount, remainOilCount);
        }
    }

    /**
     * Lets the host mark a reload in progress; while this is true the tap handler only shows the
     * loading toast, and the next updateStatus clears it again.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    protected void bindListeners() {
        // The handler reads workStatus and remainOilCount when it runs, so it acts on the latest
        // updateStatus values without being rebound.
        cameraContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (activity != null) {
                    if (isLoading) {
                        ToastUtils.show("正在加载作业批改进度...");
                    } else {
                        // Asks for camera and external storage together; the denied listener shows
                        // a toast, and the grant listener's passed flag decides between the
                        // settings prompt and the status branch.
                        PermissionHelper.create()
                                .permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                                .showRationale(true)
                                .setDeniedListener(new PermissionDeniedListener() {
                                    @Override
                                    public void onDenied(PermissionDeniedInfo permissionDeniedInfo) {
                                        ToastUtils.show(getString(R.string.label_no_permission_camera));
                                    }
                                })
                                .setGrantListener(new PermissionGrantListener() {
                                    @Override
                                    public void onResult(boolean passed) {
                                        if (!passed) {
                                            // The snackbar's action opens this app's system
                                            // settings page, using the package name of AppConfig
                                            // as the app identifier.
                                            Snackbar.make(activity.getNavigationView(), "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                                    .setAction("去设置", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            PermissionSettings.openAppSettings(activity, AppConfig.class.getPackage().getName());
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            // Turns the status string into a case number for the
                                            // next switch; an unknown status leaves -1, which
                                            // matches no case, so the tap opens nothing.
                                            int position = -1;
                                            switch (workStatus) {
                                                case "NOTUPLOAD":
                                                    position = 0;
                                                    break;
                                                case "UNCORRECTED":
                                                    position = 1;
                                                    break;
                                                case "CORRECTING":
                                                    position = 2;
                                                    break;
                                                case "FINISH":
                                                    position = 3;
                                                    break;
                                                case "CORRECTED":
                                                    position = 4;
                                                    break;
                                            }
                                            // Both intents are built up front, but only the case
                                            // that needs one starts it.
                                            final Intent intent = new Intent(activity, CameraActivity.class);
                                            final Intent detailIntent = new Intent(activity, DailyDetailActivity.class);
                                            switch (position) {
                                                case 0:
                                                    // A fuel count of zero or below blocks a new upload
                                                    // and offers recharge instead.
                                                    if (remainOilCount <= 0) {
                                                        DialogHelper.showRechargeDialog(activity, new DialogActionListener() {
                                                            @Override
                                                            public void onSelected(View view, int position) {
                                                                // Here position is the chosen dialog option and
                                                                // hides the outer case number; option 0 opens the
                                                                // payment screen.
                                                                if (position == 0) {
                                                                    startActivity(new Intent(getContext(), OilPayActivity.class));
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        //摄像
                                                        intent.putExtra("re_upload_photo", false);
                                                        // With subjectType 2 this sends "02", and the
                                                        // remaining fuel count is passed as the maximum
                                                        // number of pictures.
                                                        intent.putExtra("subject", "0" + subjectType);
                                                        intent.putExtra("max_picture_capture", remainOilCount);
                                                        // From Jelly Bean on, the camera opens with a
                                                        // scale-up from a snapshot of the tapped area. The
                                                        // pressed state is cleared first so the snapshot
                                                        // lacks the touch highlight, and the drawing cache
                                                        // is released once the launch has been requested.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                            view.setDrawingCacheEnabled(true);
                                                            view.setPressed(false); // Clear the pressed state
                                                            view.refreshDrawableState();
                                                            Bitmap cachedBitmap = view.getDrawingCache();
                                                            ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(view, cachedBitmap, 0, 0);
                                                            startActivity(intent, options.toBundle());
                                                            view.setDrawingCacheEnabled(false);
                                                        } else {
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    break;
                                                // For work uploaded but not yet corrected, or still
                                                // being corrected, this case and the next only show
                                                // a toast and post CheckStatusEvent, and no screen
                                                // is opened.
                                                case 1:
                                                    //弹出尚未批改提示
                                                    ToastUtils.show(getString(R.string.label_waiting_check));
                                                    EventBus.post(new CheckStatusEvent());
                                                    break;
                                                case 2:
                                                    //弹出正在批改提示
                                                    ToastUtils.show(getString(R.string.label_checking));
                                                    EventBus.post(new CheckStatusEvent());
                                                    break;
                                                case 3:
                                                    //跳转批改结果
                                                    detailIntent.putExtra("subject", "0" + subjectType);
                                                    detailIntent.putExtra("create_time", DateUtil.getCurrentDate());
                                                    startActivity(detailIntent);
                                                    break;
                                                case 4:
                                                    // After a finished round, subject 4 goes straight to
                                                    // the camera whatever the fuel count, while other
                                                    // subjects need more than zero; subject 4 with 0
                                                    // fuel still launches the camera with
                                                    // max_picture_capture 0.
                                                    if (subjectType != 4 && remainOilCount <= 0) {
                                                        DialogHelper.showRechargeDialog(activity, new DialogActionListener() {
                                                            @Override
                                                            public void onSelected(View view, int position) {
                                                                if (position == 0) {
                                                                    startActivity(new Intent(getContext(), OilPayActivity.class));
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        //继续摄像
                                                        intent.putExtra("re_upload_photo", false);
                                                        intent.putExtra("subject", "0" + subjectType);
                                                        intent.putExtra("max_picture_capture", remainOilCount);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                            view.setDrawingCacheEnabled(true);
                                                            view.setPressed(false); // Clear the pressed state
                                                            view.refreshDrawableState();
                                                            Bitmap cachedBitmap = view.getDrawingCache();
                                                            ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(view, cachedBitmap, 0, 0);
                                                            startActivity(intent, options.toBundle());
                                                            view.setDrawingCacheEnabled(false);
                                                        } else {
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    break;

                                            }
                                        }
                                    }
                                }).request(activity);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a tap arriving after detach fails the null check instead of using the old
        // host.
        activity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes under the keys createContentView reads back; the status and counts are what
        // initView(false) redraws from after recreation.
        outState.putBoolean("isLoading", isLoading);
        outState.putString("mWorkStatus", workStatus);
        outState.putInt("mRemainPic", remainPicCount);
        outState.putInt("subject", subjectType);
        outState.putInt("mRemainOil", remainOilCount);
        super.onSaveInstanceState(outState);
    }
}
