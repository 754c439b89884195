/*
 * Shows the signed-in user's profile page: header text and avatar come from the profile cached in
 * UserManager, and taps open the related screens. The avatar is replaced in stages. The popup
 * leads to the camera or the album. onActivityResult stores the chosen file in avatarPath and asks
 * the presenter for an upload token. onUploadAvatarToken passes the key and token to uploadAvatar,
 * which sends the file through the storage UploadManager, and onUploadAvatarResult reloads it.
 * userInfo, avatarPath, avatarDrawable and mainActivity are shared by these steps, and
 * mainActivity is only non-null between onAttach and onDetach. The profile is also refreshed by
 * onUserInfoUpdated and by UpdateInfoEvent messages on the EventBus.
 */
package com.solvimex.kerkrstudent.ui.fragment;

import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;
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
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solvimex.kerkrstudent.AppConfig;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.solvimex.kerkrstudent.util.BitmapUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.LocationBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.UpdateInfoEvent;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.FeedbackActivity;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ModifyInfoActivity;
import com.solvimex.kerkrstudent.ui.activity.MyCardActivity;
import com.solvimex.kerkrstudent.ui.activity.MyCreditActivity;
import com.solvimex.kerkrstudent.ui.activity.MyOilActivity;
import com.solvimex.kerkrstudent.ui.activity.SettingsActivity;
import com.solvimex.kerkrstudent.ui.activity.ShareHeroActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.UserTaskActivity;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;
import com.garreria.kerkrstudent.kerkrstudent.widget.SettingView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import permission.core.PermissionDeniedListener;
import permission.core.PermissionGrantListener;
import permission.core.PermissionHelper;
import permission.core.PermissionSettings;
import permission.core.Permission;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Serves as the CreditView for its presenter. Only the error, upload-token, upload-result and
 * user-info-updated callbacks do any work here; the other view callbacks have empty bodies.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, CreditContract.CreditView {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.topCoordinatorLayout)
    CoordinatorLayout topCoordinatorLayout;
    @BindView(R.id.iv_user_avatar)
    CircleImageView iv_user_avatar;
    @BindView(R.id.tv_kerke_id)
    TextView tv_kerke_id;
    @BindView(R.id.tv_user_extra_info)
    TextView tv_user_extra_info;
    @BindView(R.id.iv_modify_info)
    ImageView iv_modify_info;
    @BindView(R.id.sv_my_credit)
    SettingView sv_my_credit;
    @BindView(R.id.sv_task)
    SettingView sv_task;
    @BindView(R.id.sv_gas_station)
    SettingView sv_gas_station;
    @BindView(R.id.sv_my_card)
    SettingView sv_my_card;
    @BindView(R.id.sv_setting)
    SettingView sv_setting;
    @BindView(R.id.sv_share)
    SettingView sv_share;

    /**
     * Built on first use in showAvatarPopup and reused afterwards; openCamera and openAlbum
     * dismiss it once they have asked for permissions.
     */
    private PopupWindow avatarPopup;
    /**
     * Set only on the camera path below Android N, where the camera app writes straight into this
     * file URI; request 1000 reads its path back.
     */
    private Uri cameraUri;
    /**
     * Host activity, cast in onAttach and cleared in onDetach, which is why most callbacks check
     * it for null before touching the UI.
     */
    private MainActivity mainActivity;
    /**
     * Built once on the first upload and reused; it is not cancelable, so it blocks the screen
     * until it is dismissed.
     */
    private MaterialDialog progressDialog;
    private UploadManager uploadManager;
    /**
     * Circular copy of the avatar used as the toolbar logo. It stays null until Glide delivers the
     * first image, and the app-bar listener ignores offsets until then.
     */
    private RoundedBitmapDrawable avatarDrawable;
    /**
     * Local file path of the image to upload. It is written by each onActivityResult branch and
     * read later by uploadAvatar and its completion handler.
     */
    private String avatarPath;
    private UserManager userManager;

    private CreditContract.CreditPresenter presenter;
    /**
     * Cached profile. It can be null, in which case onStart and loadAvatar read it again from
     * UserManager.
     */
    private UserInfoBean userInfo;
    /** The tag the profile-update subscription is kept under. */
    private final Object eventSubscriber = new Object();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initView(boolean isFirst) {
        userManager = UserManager.getInstance();
        userInfo = userManager.getUserInfo();
        presenter = new CreditPresenterImpl(this);
        // Clears the activity title so the toolbar only shows the title and subtitle the collapse
        // listener sets.
        mainActivity.setTitle("");
        mToolbar.setTitleTextAppearance(mainActivity, R.style.TextAppearance_MineTitle);
        mToolbar.setSubtitleTextAppearance(mainActivity, R.style.TextAppearance_MineSubTitle);
        if (mToolbar != null) {
            // The toolbar becomes the action bar before loadAvatar, which puts the round avatar on
            // it as its logo.
            mainActivity.setSupportActionBar(mToolbar);
            loadAvatar();
        }

        if (userInfo != null) {
            tv_kerke_id.setText(getString(R.string.format_keke_id, userInfo.getKekeId()));
            tv_user_extra_info.setText(getString(R.string.format_user_extra, userInfo.getDecodeUserName(),
                    DateUtil.getGradeName(userInfo.getGrade()), userInfo.getLocation()));
        }
        // The "new" badge on the card entry defaults to shown, and is hidden for good after the
        // first visit (see onClick).
        sv_my_card.setNewVisible(PrefUtils.getBoolean("SP_BADGE_CARD", true));
    }

    /**
     * Uploads the file at avatarPath under the server-issued key and token. Nothing happens while
     * the fragment is detached.
     */
    private void uploadAvatar(String key, String token) {
        if (mainActivity != null) {
            // Created on the first upload with the app's upload configuration and reused for later
            // ones.
            if (uploadManager == null) {
                uploadManager = new UploadManager(AppConfig.getUploadConfiguration());
            }

            if (progressDialog == null) {
                progressDialog = new MaterialDialog.Builder(mainActivity)
                        .title("上传头像").content(R.string.please_wait).cancelable(false).build();
            }

            // The dialog stays up until onUploadAvatarResult or showError dismisses it.
            progressDialog.show();
            // The final null passes no extra upload options. The handler may run after the user
            // has left, so it only uses fields and the presenter.
            uploadManager.put(avatarPath, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // A failed upload stored nothing: it is only told of. Otherwise the
                            // completion records the local copy and then reports the stored key to
                            // the server. onUploadAvatarResult follows from that call.
                            if (!info.isOK()) {
                                showError(info.statusCode, "上传头像失败");
                                return;
                            }
                            userManager.updateLocalAvatar(avatarPath);
                            presenter.updateAvatar(userManager.getToken(), key, 0, 0);
                        }
                    }, null);
        }
    }

    @Override
    public void onAddCredit(AddCreditBean bean) {

    }

    @Override
    public void onCredit(CreditBean bean) {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onFeedback(FeedbackBean bean) {

    }

    @Override
    public void onDeleteFeedback(DeleteFeedbackBean bean) {

    }

    /**
     * The argument bundle is empty; the fragment reads everything it shows from UserManager.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindListeners() {
        // The floating button opens the feedback screen.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mainActivity, FeedbackActivity.class));
            }
        });

        //ActionBar的状态监听
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            // Offset from the previous callback. Offsets are 0 when fully expanded and grow more
            // negative as the bar scrolls up, so lastOffset < offset means the bar is expanding.
            // For example, -120 followed by -80 clears the title.
            int lastOffset;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {

                int scrollRange = mAppBarLayout.getTotalScrollRange();

                // With no logo drawable yet, or nothing to scroll, there is nothing to fade, so
                // the offset is ignored.
                if (avatarDrawable == null || scrollRange == 0) {
                    return;
                }

                // Fully expanded hides the logo because the large avatar is visible. Fully
                // collapsed shows it at full alpha and fills the title and subtitle from userInfo.
                if (state == State.EXPANDED) {
                    avatarDrawable.setAlpha(0);
                } else if (state == State.COLLAPSED) {
                    avatarDrawable.setAlpha(255);
                    mToolbar.setTitle(userInfo.getDecodeUserName());
                    mToolbar.setSubtitle(DateUtil.getGradeName(userInfo.getGrade()));
                } else {
                    // In between, the title is cleared only while expanding, so the name set at
                    // collapse stays until the user pulls the bar back down.
                    if (lastOffset < offset) {
                        mToolbar.setTitle("");
                        mToolbar.setSubtitle("");
                    }
                    avatarDrawable.setAlpha(0);
                }

                lastOffset = offset;
            }
        });

        // The avatar, edit icon and every setting row share this fragment's onClick, which tells
        // them apart by view id.
        iv_user_avatar.setOnClickListener(this);
        iv_modify_info.setOnClickListener(this);
        sv_gas_station.setOnClickListener(this);
        sv_task.setOnClickListener(this);
        sv_my_credit.setOnClickListener(this);
        sv_my_card.setOnClickListener(this);
        sv_setting.setOnClickListener(this);
        sv_share.setOnClickListener(this);

        // When a non-empty cached profile exists, asks the server for fresh user info keyed by the
        // stored phone number; the reply comes through the presenter callbacks.
        if (userInfo != null && !userInfo.isEmpty()) {
            presenter.getUserInfo(PrefUtils.getString("user_phone", ""));
        }

        // Type 0 events reload the avatar. Type 1 events read the profile again from UserManager
        // and rewrite the extra-info line. Other types are ignored.
        EventBus.subscribe(eventSubscriber, UpdateInfoEvent.class, new EventBus.EventCallback<UpdateInfoEvent>() {
            @Override
            public void onEventStart() { }

            @Override
            public void onEvent(UpdateInfoEvent event) {
                if (event.getType() == 0) {
                    loadAvatar();
                } else if (event.getType() == 1) {
                    userInfo = userManager.getUserInfo();
                    tv_user_extra_info.setText(String.format(getString(R.string.format_user_extra), userInfo.getDecodeUserName(),
                            DateUtil.getGradeName(userInfo.getGrade()), userInfo.getLocation()));
                }
            }

        });
    }

    @Override
    public void onSavePassword(SavePasswordBean bean) {

    }

    @Override
    public void onVerifyCode(VerifyCodeBean bean) {

    }

    @Override
    public void onObtainCodeFailed(ObtainCodeBean bean) {

    }

    @Override
    public void onObtainCode(ObtainCodeBean bean) {

    }

    @Override
    public void onSendWish(SendWishBean bean) {

    }

    @Override
    public void showError(int code, String msg) {
        // A failed upload or avatar update ends the upload's wait.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (mainActivity != null) {
            // The snackbar is anchored on the activity's navigation view, so it is skipped while
            // detached; the dialog is dismissed either way.
            Snackbar.make(mainActivity.getNavigationView(), msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBaseRespCancel(BaseResp bean) {

    }

    @Override
    public void onBaseRespError(BaseResp bean) {

    }

    @Override
    public void onBaseRespFailed(BaseResp bean) {

    }

    @Override
    public void onBaseRespSuccess(BaseResp bean) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {

    }

    /**
     * Stores the fresh profile in UserManager, swaps it into userInfo, rewrites the ID and reloads
     * the avatar. It then turns the province and city codes into names in an Observable before the
     * extra-info line is redrawn.
     */
    @Override
    public void onUserInfoUpdated(UserInfoBean bean) {
        if (mainActivity != null) {
            userManager.saveUserInfo(bean);
            userInfo = bean;
            tv_kerke_id.setText(String.format(getString(R.string.format_keke_id), userInfo.getKekeId()));
            loadAvatar();
            Observable.create(new ObservableOnSubscribe<LocationBean.LocationPair>() {
                @Override
                public void subscribe(ObservableEmitter<LocationBean.LocationPair> e) throws Exception {
                    // FileUtils.getLocationPair maps the two codes to names. A null result is
                    // replaced by a fixed fallback pair with an empty city name, so onNext always
                    // receives a pair.
                    LocationBean.LocationPair pair = FileUtils.getLocationPair(userInfo.getProvinceCode(), userInfo.getCityCode());
                    if (pair == null) {
                        e.onNext(new LocationBean.LocationPair("中国大陆", ""));
                    } else {
                        e.onNext(pair);
                    }
                    e.onComplete();
                }
            }).compose(RxSchedulers.applySchedulers()).subscribe(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object pair) {
                    // The emitter calls onNext before onComplete, so the names are set on userInfo
                    // before onComplete formats the line.
                    onLocationLoaded((LocationBean.LocationPair) pair);
                }

                // A failed lookup is dropped, and the extra-info line keeps its previous text.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    tv_user_extra_info.setText(String.format(getString(R.string.format_user_extra), userInfo.getDecodeUserName(),
                            DateUtil.getGradeName(userInfo.getGrade()), userInfo.getLocation()));
                }

                public void onLocationLoaded(LocationBean.LocationPair pair) {
                    userInfo.setProvinceName(pair.getpName());
                    userInfo.setCityName(pair.getcName());
                }

            });
        }
    }

    @Override
    public void onUserInfoError(UserInfoBean bean) {

    }

    /**
     * Turns raw app-bar offsets into three states. EXPANDED and COLLAPSED fire once on entry; IDLE
     * fires on every offset in between. With a scroll range of 300, the offsets 0, -150, -200,
     * -300, -300 report EXPANDED, IDLE, IDLE, COLLAPSED, and then nothing.
     */
    abstract static class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
        enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starts as IDLE, so the first offset of 0 reports EXPANDED.
         */
        private State state = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

            if (offset == 0) {
                if (state != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED, offset);
                }
                state = State.EXPANDED;
            } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                if (state != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED, offset);
                }
                state = State.COLLAPSED;
            } else {
                onStateChanged(appBarLayout, State.IDLE, offset);
                state = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
    }

    /**
     * Asks for camera and storage permission, then launches a capture activity. From N on, it
     * returns only the thumbnail bitmap as request 1002. Below N, the photo is written to a new
     * image file as request 1000. The popup is dismissed right after the request, without waiting
     * for the permission result.
     */
    private void openCamera() {
        if (mainActivity != null) {
            PermissionHelper.create()
                    .permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                    .showRationale(true)
                    .setDeniedListener(new PermissionDeniedListener() {
                        @Override
                        public void onDenied(PermissionDeniedListener.PermissionDeniedInfo permissionDeniedInfo) {
                            ToastUtils.show(getString(R.string.label_no_permission_camera_avatar));
                        }
                    })
                    .setGrantListener(new PermissionGrantListener() {
                        @Override
                        public void onResult(boolean granted) {
                            if (!granted) {
                                Snackbar.make(mainActivity.getNavigationView(), "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                        .setAction("去打开", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionSettings.openAppSettings(mainActivity, AppConfig.class.getPackage().getName());
                                            }
                                        }).show();
                            } else {
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // resolveActivity guards against devices with no camera
                                        // app; without it startActivityForResult would throw
                                        // ActivityNotFoundException.
                                        if (cameraIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
                                            startActivityForResult(cameraIntent, 1002);
                                        } else {
                                            ToastUtils.show("未找到可拍照软件:(");
                                        }
                                    } else {
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File cameraFile = FileUtils.createImageFile();
                                        // A null file from FileUtils.createImageFile stops the
                                        // capture with a storage message before any activity
                                        // starts.
                                        if (cameraFile == null) {
                                            ToastUtils.show("请检查SD是否安装");
                                        } else {
                                            cameraUri = Uri.fromFile(cameraFile);
                                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                            // 判断是否可以拍照
                                            if (cameraIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
                                                startActivityForResult(cameraIntent, 1000);
                                            } else {
                                                ToastUtils.show("未找到可拍照软件:(");
                                            }
                                        }
                                    }
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    Snackbar.make(mainActivity.getNavigationView(), "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                            .setAction("去打开", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    PermissionSettings.openAppSettings(mainActivity, AppConfig.class.getPackage().getName());
                                                }
                                            }).show();
                                }
                            }
                        }
                    })
                    .request(getActivity());

            if (avatarPopup != null) {
                avatarPopup.dismiss();
            }
        }
    }

    /**
     * Picks one image from the user's photos in the media store. The result comes back as request
     * 1001.
     */
    private void openAlbum() {
        // Requests the same camera and storage pair as openCamera, even though only the album is
        // opened afterwards.
        PermissionHelper.create()
                .permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                .showRationale(true)
                .setDeniedListener(new PermissionDeniedListener() {
                    @Override
                    public void onDenied(PermissionDeniedListener.PermissionDeniedInfo permissionDeniedInfo) {
                        ToastUtils.show(getString(R.string.label_no_permission_camera_avatar));
                    }
                })
                .setGrantListener(new PermissionGrantListener() {
                    @Override
                    public void onResult(boolean granted) {
                        if (!granted) {
                            Snackbar.make(mainActivity.getNavigationView(), "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                    .setAction("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionSettings.openAppSettings(mainActivity, AppConfig.class.getPackage().getName());
                                        }
                                    }).show();
                        } else {
                            Intent albumIntent = new Intent();
                            // ACTION_PICK on the external images content URI lets the user pick
                            // one picture; the chosen item's URI comes back in the result Intent's
                            // data.
                            albumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            albumIntent.setAction(Intent.ACTION_PICK);
                            if (albumIntent.resolveActivity(getContext().getPackageManager()) != null) {
                                startActivityForResult(albumIntent, 1001);
                            } else {
                                ToastUtils.show("无法找到相册");
                            }
                        }
                    }
                })
                .request(getActivity());

        // Like openCamera, closes the popup as soon as permission has been requested.
        if (avatarPopup != null) {
            avatarPopup.dismiss();
        }
    }

    /**
     * Builds the selection popup once and shows it centred over the top layout on each call. The
     * third constructor argument makes it focusable, so it takes key and touch input while open.
     */
    private void showAvatarPopup() {
        if (avatarPopup == null) {
            View popupView = LayoutInflater.from(mainActivity).inflate(R.layout.pop_select_avatar, null);
            avatarPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            avatarPopup.setAnimationStyle(R.style.AnimationPush);
            // A translucent black backdrop dims the page behind the choices.
            avatarPopup.setBackgroundDrawable(new ColorDrawable(0xa0000000));

            popupView.findViewById(R.id.tv_camera).setOnClickListener(this);
            popupView.findViewById(R.id.tv_album).setOnClickListener(this);
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            // Consumes every touch, and dismisses on ACTION_UP above the top of the ll_top panel.
            // With the panel top at 900 px, a release at y 400 closes the popup and one at y 1000
            // keeps it open.
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = popupView.findViewById(R.id.ll_top).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            avatarPopup.dismiss();
                        }
                    }
                    return true;
                }
            });
        }

        avatarPopup.showAtLocation(topCoordinatorLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * When userInfo is null it only reads it again from UserManager and loads nothing; a later
     * call loads the image. Otherwise it loads the head URL through Glide as a bitmap. The marker
     * string is swapped for the bundled default drawable's resource id, which Glide also accepts
     * as a model.
     */
    private void loadAvatar() {
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUserInfo();
        } else {
            Object avatarObj = userInfo.getHeadUrl();
            if ("garreria999".equals(avatarObj)) {
                avatarObj = R.drawable.ic_avatar;
            }
            Glide.with(mainActivity).asBitmap()
                    .load(avatarObj).apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The full bitmap goes to the header's circle view. A scaled copy is
                            // made circular and set as the toolbar logo for the collapsed state.
                            iv_user_avatar.setImageBitmap(bitmap);
                            Bitmap squaredBitmap = BitmapUtils.scale(bitmap, 200.0F, 240.0F);
                            avatarDrawable = RoundedBitmapDrawableFactory.create(mainActivity.getResources(), squaredBitmap);
                            avatarDrawable.setCircular(true);
                            // Starts transparent to match the expanded bar; the app-bar listener
                            // raises it to 255 on collapse.
                            avatarDrawable.setAlpha(0);
                            mToolbar.setLogo(avatarDrawable);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the header, the setting rows and the popup's three buttons.
        switch (v.getId()) {
            case R.id.iv_user_avatar:
                showAvatarPopup();
                break;
            case R.id.iv_modify_info:
                startActivity(new Intent(getContext(), ModifyInfoActivity.class));
                break;
            case R.id.sv_gas_station:
                startActivity(new Intent(getContext(), MyOilActivity.class));
                break;
            case R.id.sv_share:
                startActivity(new Intent(getContext(), ShareHeroActivity.class));
                break;
            case R.id.sv_task:
                startActivity(new Intent(getContext(), UserTaskActivity.class));
                break;
            case R.id.sv_my_credit:
                startActivity(new Intent(getContext(), MyCreditActivity.class));
                break;
            case R.id.sv_my_card:
                startActivity(new Intent(getContext(), MyCardActivity.class));
                // The first visit to the card screen stores false under the badge key and hides
                // the badge, so it stays hidden after a restart.
                if (PrefUtils.getBoolean("SP_BADGE_CARD", true)) {
                    PrefUtils.putBoolean("SP_BADGE_CARD", false);
                    sv_my_card.setNewVisible(false);
                }
                break;
            case R.id.sv_setting:
                // Opened for result 1007: if the settings screen returns RESULT_OK,
                // onActivityResult finishes the host activity.
                startActivityForResult(new Intent(getContext(), SettingsActivity.class), 1007);
                break;
            case R.id.tv_cancel:
                // The popup buttons only get this listener once the popup has been built, so
                // avatarPopup is set when this case runs.
                avatarPopup.dismiss();
                break;
            case R.id.tv_camera:
                openCamera();
                break;
            case R.id.tv_album:
                openAlbum();
                break;
        }
    }

    /**
     * Each avatar branch stores a local file path in avatarPath and then asks the presenter for an
     * upload token; the upload itself starts in onUploadAvatarToken. Request 1007 finishes the
     * host activity when settings returns OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainActivity != null) {
            if (requestCode == 1001) {
                if (data != null) {
                    Uri imgUri = data.getData();
                    if (imgUri != null) {
                        // Resolves the picked content URI to a file path through the media store's
                        // DATA column, because the uploader is given a path rather than a URI.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mainActivity.getContentResolver().query(
                                imgUri, filePathColumn,
                                null, null, null
                        );
                        // A null cursor ends the pick with a toast, and no token is requested.
                        if (cursor == null) {
                            ToastUtils.show("选取相册失败，请重试...");
                        } else {
                            int pathColumnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                            cursor.moveToFirst();
                            avatarPath = cursor.getString(pathColumnIndex);
                            cursor.close();
                            presenter.getUploadToken(userManager.getToken());
                        }
                    }
                }
            } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                if (cameraUri == null) {
                    ToastUtils.show("拍照失败，请检查是否授予拍照权限~");
                } else {
                    // cameraUri is a file URI, so getPath gives the file system path the camera
                    // wrote to.
                    avatarPath = cameraUri.getPath();
                    presenter.getUploadToken(userManager.getToken());
                }
            } else if (requestCode == 1002) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Without EXTRA_OUTPUT the capture activity returns a small thumbnail
                        // under the "data" extra; it is saved to a new image file so it can be
                        // uploaded by path.
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        File pictureFile = FileUtils.createImageFile();
                        if (bitmap != null && pictureFile != null) {
                            avatarPath = pictureFile.getAbsolutePath();
                            // PNG is lossless, so the quality value 100 has no effect.
                            // try-with-resources closes the stream. The token is requested only
                            // after the write succeeds, so an exception skips the upload.
                            try (FileOutputStream fos = new FileOutputStream(avatarPath)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                presenter.getUploadToken(userManager.getToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show("创建图片路径失败，请检查SD是否安装");
                        }

                        // The bitmap is recycled after the write whether or not the file could be
                        // created.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            } else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
                mainActivity.finish();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        // Releases the event subscription made in bindListeners.
        EventBus.getInstance().unsubscribe(eventSubscriber);
        super.onDestroy();
    }

    @Override
    public void onUploadAvatarToken(UploadAvatarBean bean) {
        // Receives the key and token issued for this upload and starts the transfer of avatarPath.
        uploadAvatar(bean.key, bean.token);
    }

    @Override
    public void onUploadAvatarResult(UploadAvatarResult result) {
        // Runs after the server has accepted the new avatar key. It reloads the header image and
        // logo, then closes the progress dialog opened in uploadAvatar.
        ToastUtils.show("上传头像成功");
        loadAvatar();
        progressDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills userInfo again if it is still null, so the listeners and loadAvatar have a profile
        // to read.
        if (userInfo == null) {
            userInfo = userManager.getUserInfo();
        }
    }
}
