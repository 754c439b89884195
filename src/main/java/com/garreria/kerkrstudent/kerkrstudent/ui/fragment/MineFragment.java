/*
 * Builds the signed-in user's profile page from UserManager data: an ID line, an extra-info line,
 * a collapsing app bar, and a set of entries that open other activities. Changing the avatar runs
 * as a chain. A tap on the avatar opens a popup, and after a permission grant the user takes a
 * camera shot or picks from the album. onActivityResult turns that result into a local file in
 * avatarPath, and the credit presenter is then asked for an upload token. onUploadTokenReceived
 * passes the token to uploadAvatar, which puts the file through the Qiniu UploadManager and then
 * tells the server the new key. onUploadAvatarSuccess then redraws the avatar. The code needs
 * initView to run before bindListeners, and EventBus events under TAG refresh the avatar or the
 * info line from elsewhere.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.AppConfig;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ResultView;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ResultPresenterImpl;
import com.solvimex.kerkrstudent.util.BitmapUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.QQGroupBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.UpdateInfoEvent;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.CourseCenterActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.FeedbackActivity;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ModifyInfoActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MyCardActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MyCreditActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.SettingsActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ShareHeroActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.UserTaskActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WalletActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;
import com.garreria.kerkrstudent.kerkrstudent.widget.SettingView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import permission.core.Permission;
import permission.core.PermissionDeniedListener;
import permission.core.PermissionGrantListener;
import permission.core.PermissionHelper;
import permission.core.PermissionSettings;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener, CreditContract.CreditView {

    /**
     * Views injected by ButterKnife from fragment_mine. topCoordinatorLayout anchors the avatar
     * popup, and mAppBarLayout's scroll offset drives the toolbar logo and title.
     */
    @BindView(R.id.topCoordinatorLayout)
    CoordinatorLayout topCoordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_user_avatar)
    CircleImageView iv_user_avatar;
    @BindView(R.id.iv_modify_info)
    ImageView iv_modify_info;
    @BindView(R.id.tv_kerke_id)
    TextView tv_kerke_id;
    @BindView(R.id.tv_user_extra_info)
    TextView tv_user_extra_info;
    @BindView(R.id.sv_my_card)
    SettingView sv_my_card;
    @BindView(R.id.sv_my_credit)
    SettingView sv_my_credit;
    @BindView(R.id.sv_task)
    SettingView sv_task;
    @BindView(R.id.sv_gas_station)
    SettingView sv_gas_station;
    @BindView(R.id.sv_course)
    SettingView sv_course;
    @BindView(R.id.sv_share)
    SettingView sv_share;
    @BindView(R.id.sv_setting)
    SettingView sv_setting;
    @BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.ll_wallet)
    LinearLayout ll_wallet;
    @BindView(R.id.ll_gas_station)
    LinearLayout ll_gas_station;

    /**
     * UserManager singleton; it supplies the user id sent with every presenter request in this
     * fragment.
     */
    private UserManager userSession;
    /**
     * Cached profile. It can be null here; onStart, loadAvatar and the type 1 event re-read it
     * from the session.
     */
    private UserInfoBean userInfo;

    /**
     * Host activity, set in onAttach and cleared in onDetach. Callbacks that may arrive late check
     * it for null before touching the UI.
     */
    private MainActivity activity;
    /**
     * Carries the upload-token and avatar-update requests; their answers come back through this
     * fragment's CreditView methods.
     */
    private CreditContract.CreditPresenter presenter;
    private ResultView.ResultPresenter qqGroupPresenter;

    /**
     * Circular, scaled copy of the avatar used as the toolbar logo. It stays null until the first
     * Glide load finishes, and the offset listener does nothing until then.
     */
    private RoundedBitmapDrawable avatarDrawable;
    /**
     * Avatar source chooser, built on first use in showAvatarPopup and reused afterwards.
     */
    private PopupWindow avatarPopup;
    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadManager uploadManager;
    private MaterialDialog progressDialog;
    /**
     * File Uri handed to the camera app as EXTRA_OUTPUT below Android N; read back under request
     * 1000.
     */
    private Uri cameraUri;

    /**
     * Local path of the image to upload. onActivityResult sets it, uploadAvatar reads it, and it
     * is saved to the session once the storage put succeeds.
     */
    private String avatarPath;
    private String qqGroupKey;

    /**
     * Listener for the QQ group request started in bindListeners. Only onQQGroupLoaded adds
     * behavior: it keeps the key in qqGroupKey and persists it under QQ_GROUP_KEY. The other
     * overrides defer to the superclass.
     */
    private ResultView.ResultListener qqGroupCallback = new ResultView.ResultListener() {
        @Override
        public void onRequestStart() {
            super.onRequestStart();
        }

        @Override
        public void onError(int type, String errorMsg) {
            super.onError(type, errorMsg);
        }

        @Override
        public void onQQGroupLoaded(QQGroupBean bean) {
            MineFragment.this.qqGroupKey = bean.getKey();
            Log.d(TAG, "onGetQQGroup: " + qqGroupKey);
            PrefUtils.put("QQ_GROUP_KEY", qqGroupKey);
        }

        @Override
        public void onRequestEnd() {
            super.onRequestEnd();
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onLoadSuccess() {

    }

    /**
     * Presenter callbacks can arrive after onDetach has cleared activity. The Snackbar is anchored
     * to the host's bottom navigation. A failed avatar update also closes the upload dialog.
     */
    @Override
    public void onError(int what, String msg) {
        if (progressDialog != null) progressDialog.dismiss();
        if (activity == null) return;
        Snackbar.make(activity.getNavigationView(), msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onCredit(CreditBean bean) {

    }

    @Override
    public void onAddCredit(AddCreditBean bean) {

    }

    @Override
    public void onObtainCode(ObtainCodeBean bean) {

    }

    @Override
    public void onVerifyCode(VerifyCodeBean bean) {

    }

    @Override
    public void onSavePassword(SavePasswordBean bean) {

    }

    @Override
    public void onUploadTokenReceived(UploadAvatarBean bean) {
        // Second step of the avatar upload. The server-issued key and token are paired with the
        // avatarPath chosen earlier.
        uploadAvatar(bean.key, bean.token);
    }

    @Override
    public void onUploadAvatarSuccess(UploadAvatarResult result) {
        // Last step: the server has recorded the new avatar key. loadAvatar draws the head URL
        // held by the cached userInfo, and the upload dialog is closed.
        ToastUtils.show("上传头像成功");
        loadAvatar();
        progressDialog.dismiss();
    }

    @Override
    public void onFeedback(FeedbackBean bean) {

    }

    @Override
    public void onDeleteFeedback(DeleteFeedbackBean bean) {

    }

    @Override
    public void onSendWish(SendWishBean bean) {

    }

    /**
     * userSession and the presenters are assigned here. bindListeners and onDestroy use them.
     */
    @Override
    protected void initView(boolean isFirstLoad) {
        userSession = UserManager.getInstance();
        userInfo = userSession.getUserInfo();
        presenter = new CreditPresenterImpl(this);
        qqGroupPresenter = new ResultPresenterImpl(qqGroupCallback);

        // The title is emptied so the toolbar shows no text until the collapse handler sets the
        // name and grade.
        activity.setTitle("");
        mToolbar.setTitleTextAppearance(activity, R.style.TextAppearance_MineTitle);
        mToolbar.setSubtitleTextAppearance(activity, R.style.TextAppearance_MineSubTitle);
        if (mToolbar != null) {
            // The toolbar becomes the action bar before loadAvatar runs, because loadAvatar
            // installs its logo on this toolbar.
            activity.setSupportActionBar(mToolbar);
            loadAvatar();
        }

        // With no cached profile both text lines keep their layout defaults. format_keke_id takes
        // the id; format_user_extra takes the decoded name, the grade name and the location.
        if (userInfo != null) {
            tv_kerke_id.setText(getString(R.string.format_keke_id, userInfo.getKekeId()));
            tv_user_extra_info.setText(getString(R.string.format_user_extra,
                    userInfo.getDecodeUserName(), DateUtil.getGradeName(userInfo.getGrade()), userInfo.getLocation()));
        }

        // The card badge shows by default and stays until the first tap on the card entry turns
        // the flag off.
        sv_my_card.setNewVisible(PrefUtils.getBoolean("SP_BADGE_CARD", true));

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onBaseResp(BaseResp baseResp) {

    }

    @Override
    public void onObtainCodeFailed(ObtainCodeBean bean) {

    }

    @Override
    public void onUserInfo(UserInfoBean bean) {

    }

    @Override
    protected void bindListeners() {

        // lastOffset remembers the previous offset so the middle state can tell direction. Offsets
        // run from 0 when expanded to minus the scroll range when collapsed. Example with range
        // 300: moving -300 to -250 gives lastOffset < verticalOffset, so the bar is expanding and
        // the title and subtitle are cleared. Moving -100 to -150 leaves the title as it was.
        // Collapsing shows the logo at alpha 255 with the name and grade as title; every other
        // state hides the logo.
        mAppBarLayout.addOnOffsetChangedListener(new OffsetStateListener() {
            int lastOffset;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state, int verticalOffset) {
                int scrollRange = mAppBarLayout.getTotalScrollRange();
                // Skipped until the avatar drawable exists and the bar can scroll, so lastOffset
                // is also not updated in those cases.
                if (avatarDrawable != null && scrollRange != 0) {
                    if (state == OffsetState.EXPANDED) {
                        // 完全展开
                        avatarDrawable.setAlpha(0);
                    } else if (state == OffsetState.COLLAPSED) {
                        // 折叠
                        avatarDrawable.setAlpha(255);
                        mToolbar.setTitle(userInfo.getDecodeUserName());
                        mToolbar.setSubtitle(DateUtil.getGradeName(userInfo.getGrade()));
                    } else {
                        if (lastOffset < verticalOffset) {
                            mToolbar.setTitle("");
                            mToolbar.setSubtitle("");
                        }
                        avatarDrawable.setAlpha(0);
                    }
                    lastOffset = verticalOffset;
                }
            }
        });

        // Every click target, including the popup buttons wired in showAvatarPopup, is routed to
        // onClick.
        iv_user_avatar.setOnClickListener(this);
        iv_modify_info.setOnClickListener(this);

        sv_gas_station.setOnClickListener(this);
        sv_task.setOnClickListener(this);
        sv_my_credit.setOnClickListener(this);
        sv_my_card.setOnClickListener(this);

        sv_setting.setOnClickListener(this);
        sv_share.setOnClickListener(this);
        sv_course.setOnClickListener(this);

        ll_feedback.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_gas_station.setOnClickListener(this);

        // 更新头像接收Event
        EventBus.subscribe(TAG, UpdateInfoEvent.class, new EventBus.EventCallback<UpdateInfoEvent>() {
            @Override
            public void onSubscribed() {
            }

            @Override
            public void onEvent(UpdateInfoEvent event) {
                if (event.getType() == 0) {
                    loadAvatar();
                } else if (event.getType() == 1) {
                    userInfo = userSession.getUserInfo();
                    tv_user_extra_info.setText(String.format(getString(R.string.format_user_extra), userInfo.getDecodeUserName(),
                            DateUtil.getGradeName(userInfo.getGrade()), userInfo.getLocation()));
                }
            }
        });

        // 获取QQ群Key
        qqGroupPresenter.getQQGroup(userSession.getUserId(), 1, 0);
    }

    @Override
    public void onBaseRespSuccess(BaseResp bean) {

    }

    @Override
    public void onUserInfoFailed(UserInfoBean baseResp) {

    }

    @Override
    public void onBaseRespFailed(BaseResp baseResp) {

    }

    @Override
    public void onBaseRespError(BaseResp baseResp) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Host already detached; there is nothing to show results on.
        if (activity == null) return;

        if (requestCode == 1001) {
            // Album pick. resultCode is not checked; a pick that returns no data or no Uri simply
            // ends here with no upload.
            if (data == null) return;
            Uri uri = data.getData();
            if (uri == null) return;

            // The picked content Uri is resolved to a file path through the MediaStore DATA
            // column, because the uploader takes a path.
            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                ToastUtils.show("选取相册失败，请重试...");
                return;
            }
            //获取用户选择的图片的索引值
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex returns -1 when the column is missing, and moveToFirst is false for
            // an empty cursor. Either case closes the cursor, shows the retry toast and starts no
            // upload.
            if (columnIndex < 0 || !cursor.moveToFirst()) {
                cursor.close();
                ToastUtils.show("选取相册失败，请重试...");
                return;
            }
            //最后根据索引值获取图片路径
            avatarPath = cursor.getString(columnIndex);
            cursor.close();
        } else if (requestCode == 1000) {
            // A cancelled capture leaves avatarPath unchanged and starts
            // no upload.
            if (resultCode != Activity.RESULT_OK) return;

            if (cameraUri != null) {
                // The camera app wrote the photo to the file prepared in openCamera, so the Uri's
                // path is the image to upload.
                avatarPath = cameraUri.getPath();
            } else {
                ToastUtils.show("拍照失败，请检查是否授予拍照权限~");
                return;
            }
        } else if (requestCode == 1002) {
            // Without EXTRA_OUTPUT the camera app returns only a small Bitmap under the "data"
            // extra. It is written as a PNG into a new image file, and PNG ignores the quality
            // argument. If writing throws, the trace is printed and no token is requested.
            if (data == null) return;
            Bundle extras = data.getExtras();
            if (extras == null) return;

            Bitmap bitmap = (Bitmap) extras.get("data");
            File picturePath = FileUtils.createImageFile();

            if (bitmap != null && picturePath != null) {
                avatarPath = picturePath.getAbsolutePath();
                try {
                    FileOutputStream fos = new FileOutputStream(avatarPath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    presenter.getUploadToken(userSession.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show("创建图片路径失败，请检查SD是否安装");
            }

            // The pixels are on disk or the write failed, so the bitmap is released either way.
            if (bitmap != null) bitmap.recycle();
            return;
        } else if (requestCode == 1007) {
            // Returning from settings with RESULT_OK closes the host activity; any other result
            // leaves it open.
            if (resultCode != Activity.RESULT_OK) return;
            activity.finish();
            return;
        } else {
            return;
        }

        // Shared tail for the album and pre-N camera paths once avatarPath is set.
        presenter.getUploadToken(userSession.getUserId());
    }

    /**
     * Builds the progress dialog once and reuses it. It is dismissed in onUploadAvatarSuccess, or
     * when the storage put fails.
     */
    private void uploadAvatar(String key, String token) {
        if (activity == null) return;
        // Built with the storage configuration from AppConfig.
        if (uploadManager == null) uploadManager = new UploadManager(AppConfig.getUploadConfiguration());

        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(activity)
                    .title("上传头像")
                    .content(R.string.please_wait)
                    .cancelable(false)
                    .build();
        }
        progressDialog.show();

        // The put runs asynchronously and reports through the completion handler. A failed put
        // closes the dialog and toasts. A successful put saves avatarPath locally, then asks the
        // server to record the key. The dialog stays up until onUploadAvatarSuccess or onError.
        // The final null passes no extra upload options.
        uploadManager.put(avatarPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (!info.isOK()) {
                    progressDialog.dismiss();
                    ToastUtils.show("上传头像失败，请重试");
                    return;
                }
                userSession.saveAvatarPath(avatarPath);
                presenter.updateAvatar(userSession.getUserId(), key, 0, 0);
            }
        }, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) context;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_user_avatar:
                showAvatarPopup();
                return;
            case R.id.iv_modify_info:
                startActivity(new Intent(getContext(), ModifyInfoActivity.class));
                return;
            case R.id.sv_task:
                intent = new Intent(getContext(), UserTaskActivity.class);
                break;
            case R.id.sv_my_credit:
                intent = new Intent(getContext(), MyCreditActivity.class);
                break;
            case R.id.sv_my_card:
                startActivity(new Intent(getContext(), MyCardActivity.class));
                // The "new" badge shows until the first tap. The flag is persisted under
                // SP_BADGE_CARD, which initView also reads with the same default of true.
                if (PrefUtils.getBoolean("SP_BADGE_CARD", true)) {
                    PrefUtils.put("SP_BADGE_CARD", false);
                    sv_my_card.setNewVisible(false);
                }
                return;
            case R.id.sv_setting:
                // Opened for a result so onActivityResult can react to request 1007.
                startActivityForResult(new Intent(getContext(), SettingsActivity.class), 1007);
                return;
            case R.id.sv_share:
                intent = new Intent(getContext(), ShareHeroActivity.class);
                break;
            case R.id.sv_course:
                intent = new Intent(getContext(), CourseCenterActivity.class);
                break;
            case R.id.ll_feedback:
                intent = new Intent(activity, FeedbackActivity.class);
                break;
            case R.id.ll_gas_station:
                intent = new Intent(getContext(), OilPayActivity.class);
                break;
            case R.id.ll_wallet:
                intent = new Intent(activity, WalletActivity.class);
                break;
            case R.id.ll_group:
                // Opens an in-app web page with the user id appended as a query parameter. The
                // title, enable_js and TAG extras are read by WebViewActivity.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://share.host.example/Course/index/channel/app?userId=" + userSession.getUserId());
                intent.putExtra("title", "课课检查作业年卡");
                intent.putExtra("enable_js", true);
                intent.putExtra("TAG", "799");
                break;
            case R.id.tv_camera:
                openCamera();
                return;
            case R.id.tv_album:
                openAlbum();
                return;
            case R.id.tv_cancel:
                // avatarPopup is set before these buttons can be clicked, because they live inside
                // it.
                avatarPopup.dismiss();
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Requests camera and storage permission. On a grant, Android N and later launch a plain
     * capture under 1002 and take the returned thumbnail, because a file Uri in an intent raises
     * FileUriExposedException there. Older versions create an image file, pass its Uri as
     * EXTRA_OUTPUT and use request 1000. The popup is closed once request() has been issued.
     */
    private void openCamera() {
        if(activity == null) return;
        PermissionHelper.create()
                .permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                .showRationale(true)
                .setDeniedListener(new PermissionDeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedListener.PermissionDeniedInfo deniedInfo) {
                        ToastUtils.show(getString(R.string.label_no_permission_camera_avatar));
                    }
                })
                .setGrantListener(new PermissionGrantListener() {
                    @Override
                    public void onResult(boolean granted) {
                        // On a refusal, the Snackbar's action opens this app's system settings
                        // page, located through AppConfig's package name.
                        if (!granted) {
                            Snackbar.make(activity.getNavigationView(), "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                    .setAction("去打开", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PermissionSettings.openAppSettings(activity, AppConfig.class.getPackage().getName());
                                        }
                                    }).show();
                            return;
                        } else {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // resolveActivity returns null when no installed app handles
                                    // image capture; a toast is shown instead of launching.
                                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                        startActivityForResult(intent, 1002);
                                    } else {
                                        ToastUtils.show("未找到可拍照软件:(");
                                    }
                                } else {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File picturePath = FileUtils.createImageFile();
                                    // No file could be created, so there is nowhere for the
                                    // full-size photo to go and no capture is started.
                                    if (picturePath == null) {
                                        ToastUtils.show("请检查SD是否安装");
                                        return;
                                    }
                                    cameraUri = Uri.fromFile(picturePath);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        ToastUtils.show("未找到可拍照软件:(");
                                    }
                                }
                            } catch (SecurityException e) {
                                // A SecurityException from launching the capture is treated like a
                                // refusal and offers the same settings shortcut.
                                e.printStackTrace();
                                Snackbar.make(activity.getNavigationView(), "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                        .setAction("去打开", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                PermissionSettings.openAppSettings(activity, AppConfig.class.getPackage().getName());
                                            }
                                        }).show();
                            }
                        }
                    }
                })
                .request(getActivity());
        if (avatarPopup != null) avatarPopup.dismiss();
    }

    /**
     * Requests storage only, and shows the same rationale and denial messages as openCamera.
     */
    private void openAlbum() {
        PermissionHelper.create()
                .permissions(Permission.WRITE_EXTERNAL_STORAGE)
                .showRationale(true)
                .setDeniedListener(new PermissionDeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedListener.PermissionDeniedInfo deniedInfo) {
                        ToastUtils.show(getString(R.string.label_no_permission_camera_avatar));
                    }
                })
                .setGrantListener(new PermissionGrantListener() {
                    @Override
                    public void onResult(boolean granted) {
                        if (!granted) {
                            Snackbar.make(activity.getNavigationView(), "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                    .setAction("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PermissionSettings.openAppSettings(activity, AppConfig.class.getPackage().getName());
                                        }
                                    }).show();
                        } else {
                            Intent intent = new Intent();
                            // The picker is opened on the user's images on external storage.
                            // Results come back under request 1001.
                            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setAction(Intent.ACTION_PICK);
                            // Without an app that handles ACTION_PICK on images, a toast is shown
                            // instead.
                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                startActivityForResult(intent, 1001);
                            } else {
                                ToastUtils.show("无法找到相册");
                            }
                        }
                    }
                }).request(getActivity());
        if (avatarPopup != null) avatarPopup.dismiss();
    }

    private void showAvatarPopup() {
        // Built once. It is full width, wraps its height, and is focusable so it takes input while
        // shown; the background is black at alpha 0xa0.
        if (avatarPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select_avatar, null);
            avatarPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            avatarPopup.setAnimationStyle(R.style.AnimationPush);
            avatarPopup.setBackgroundDrawable(new ColorDrawable(0xa0000000));
            contentView.findViewById(R.id.tv_camera).setOnClickListener(this);
            contentView.findViewById(R.id.tv_album).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            // Touches are consumed here. Releasing a touch above the top of ll_top, in the dimmed
            // area, dismisses the popup. Example: ll_top at top 800, release at y 300 dismisses;
            // release at y 900 leaves it open, and the buttons handle their own clicks.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int top = contentView.findViewById(R.id.ll_top).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top) avatarPopup.dismiss();
                    }
                    return true;
                }
            });
        }
        // Each tap on the avatar reshows the same window centered over the coordinator layout.
        avatarPopup.showAtLocation(topCoordinatorLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Detaches both presenters and removes the EventBus subscription registered under TAG in
     * bindListeners.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        if (qqGroupPresenter != null) {
            qqGroupPresenter.detach();
        }
        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so presenter, permission and Glide callbacks that arrive after detach can check
        // for a missing host.
        activity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers the case where no profile was cached when initView ran.
        if (userInfo == null) {
            userInfo = userSession.getUserInfo();
        }
    }

    public static MineFragment newInstance() {
        // The arguments bundle is empty; the fragment reads all of its data from UserManager.
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadAvatar() {
        // With no cached profile it only fetches one and returns without drawing; the next call
        // draws from it.
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUserInfo();
            return;
        }

        // Read as Object so the load can take either a drawable resource id or the stored URL.
        Object avatar = userInfo.getHeadUrl();

        // "garreria999" marks the default avatar
        Glide.with(activity)
                .asBitmap()
                .load("garreria999".equals(avatar) ? R.drawable.ic_avatar : avatar)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        iv_user_avatar.setImageBitmap(resource);
                        Bitmap scaled = BitmapUtils.scale(resource, 200.0f, 240.0f);
                        avatarDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), scaled);
                        avatarDrawable.setCircular(true);
                        avatarDrawable.setAlpha(0);//设置透明度，完全透明则不显示图标
                        mToolbar.setLogo(avatarDrawable);
                    }
                });
    }

    /**
     * Reduces raw offsets to three states. EXPANDED and COLLAPSED fire once on entry; IDLE fires
     * on every offset change between them. Example with range 300: offset 0 reports EXPANDED once,
     * -120 and -200 each report IDLE, and -300 reports COLLAPSED once. The state starts as IDLE,
     * so the first offset of 0 does report EXPANDED.
     */
    abstract static class OffsetStateListener implements AppBarLayout.OnOffsetChangedListener {
        private OffsetState currentState = OffsetState.IDLE;

        public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state, int verticalOffset);

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == 0) {
                if (currentState != OffsetState.EXPANDED) {
                    onStateChanged(appBarLayout, OffsetState.EXPANDED, verticalOffset);
                }
                currentState = OffsetState.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (currentState != OffsetState.COLLAPSED) {
                    onStateChanged(appBarLayout, OffsetState.COLLAPSED, verticalOffset);
                }
                currentState = OffsetState.COLLAPSED;
            } else {
                onStateChanged(appBarLayout, OffsetState.IDLE, verticalOffset);
                currentState = OffsetState.IDLE;
            }
        }

        /**
         * IDLE doubles as the starting state and the state for any partial offset.
         */
        enum OffsetState {EXPANDED, COLLAPSED, IDLE}
    }

}
