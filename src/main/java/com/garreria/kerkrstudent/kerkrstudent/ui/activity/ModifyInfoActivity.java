/*
 * Lets the signed-in user change avatar, nickname, grade and location. It shows the current values
 * from UserManager and sends each edit to the server through CreditPresenterImpl as soon as it is
 * made. Server confirmations arrive as CreditView callbacks, which copy the pending values into
 * the user record, and the save menu item then calls userManager.save() and closes. An avatar
 * change runs the camera or album, after which onActivityResult sets avatarPath and requests an
 * upload token, uploadAvatar sends the file, and presenter.updateAvatar leads to onAvatarUploaded.
 * isSaved guards back navigation, and destroyed keeps late upload callbacks away from the views.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.AppConfig;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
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
import com.garreria.kerkrstudent.kerkrstudent.bean.LocationBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.UpdateInfoEvent;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import permission.core.Permission;
import permission.core.PermissionDeniedListener;
import permission.core.PermissionHelper;
import permission.core.PermissionGrantListener;
import permission.core.PermissionSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the avatar popup's camera, album and cancel buttons, and as the
 * view the credit presenter reports back to.
 */
public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener, CreditContract.CreditView {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppbarLayout;

    @BindView(R.id.rl_main)
    RelativeLayout rl_main;

    @BindView(R.id.vs_save_hint)
    ViewStub vs_save_hint;

    @BindView(R.id.iv_user_avatar)
    CircleImageView iv_user_avatar;

    @BindView(R.id.tv_user_id)
    TextView tv_user_id;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_grade)
    TextView tv_user_grade;

    @BindView(R.id.tv_user_location)
    TextView tv_user_location;

    /**
     * @see #showModifyAvatar()
     * PopupWindow,用于显示修改头像弹出框
     */
    private PopupWindow avatarPopup;

    /**
     * Weak reference to this activity; openAlbum and openCamera start a permission request only
     * while it still resolves.
     */
    private WeakReference<Context> activityRef;

    /**
     * 记录头像路径
     */
    private String avatarPath, pendingName, pendingGrade, pendingLocation, pendingProvinceId, pendingProvinceName;
    /**
     * isSaved starts true and becomes false after any edit. onBackPressed asks for
     * confirmation only while it is false. destroyed stops upload callbacks from touching views
     * after onDestroy.
     */
    private boolean isSaved = true, destroyed;
    /**
     * City list of the province picked in the location dialog; the index of a city selection is
     * looked up here to get the city's id.
     */
    private List<LocationBean.CityBean> cities;
    /**
     * All provinces with their cities, loaded once in initData and listed in the first stage of
     * the location dialog.
     */
    private ArrayList<LocationBean> provinces;
    private UserManager userManager;
    /**
     * Created in initData and detached in onDestroy; every server edit goes through it.
     */
    private CreditContract.CreditPresenter presenter;
    /**
     * Created on the first upload and reused afterwards.
     */
    private UploadManager uploadManager;
    /**
     * Both dialogs are built lazily and kept for reuse; uploadDialog can still be null when
     * onError runs, hence the null check there.
     */
    private MaterialDialog uploadDialog, locationDialog;

    /**
     * 记录拍照的uri
     */
    private Uri photoUri;

    @Override
    protected int getMenuID() {
        // Supplies the menu holding the save action handled in onOptionsItemSelected.
        return R.menu.menu_modify;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edits have already gone to the server one by one; saving calls userManager.save(), marks
        // the screen saved and posts UpdateInfoEvent(1) before closing. The thread pauses 800 ms
        // before the toast.
        if (item.getItemId() == R.id.menu_action_ok) {
            SystemClock.sleep(800);
            ToastUtils.show("保存成功");
            userManager.save();
            isSaved = true;
            EventBus.post(new UpdateInfoEvent(1));
            finish();
        } else if (item.getItemId() == android.R.id.home) onBackPressed();
        // Returns true for every item, so no selection falls through to the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {
        // While an edit is unsaved, OK finishes without calling save and cancel just closes the
        // prompt; after a save, or with no edits, back behaves normally.
        if (!isSaved) new MaterialDialog.Builder(this)
                .title(R.string.label_warm_prompt)
                .content(R.string.no_saved_data)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        finish();
                    }
                }).show();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached so it stops reporting here, and destroyed makes
        // onAvatarUploaded skip its view work if it still arrives.
        presenter.detach();
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onError(int code, String message) {
        // Used for presenter failures and for a failed file upload alike; the null check covers
        // errors that occur before any upload dialog exists.
        ToastUtils.show(message);
        if (uploadDialog != null) uploadDialog.dismiss();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onAvatarTokenReceived(UploadAvatarBean uploadAvatarBean) {
        // Second step of the avatar chain: the server's key and token let uploadAvatar send the
        // file chosen in onActivityResult.
        uploadAvatar(uploadAvatarBean.key, uploadAvatarBean.token);
    }

    @Override
    public void onAvatarUploaded(UploadAvatarResult uploadAvatarResult) {
        // The toast still shows after onDestroy; only the view updates below are skipped.
        ToastUtils.show("上传头像成功");
        if (destroyed) return;
        // Loads the local file at avatarPath, the same path uploadAvatar stored in userManager.
        Glide.with(ModifyInfoActivity.this)
                .load(avatarPath)
                .apply(new RequestOptions().placeholder(R.drawable.avatar))
                .into(iv_user_avatar);
        // uploadDialog is non-null here because uploadAvatar built and showed it before the upload
        // started.
        uploadDialog.dismiss();
        EventBus.post(new UpdateInfoEvent(0));
    }

    @Override
    public void onUserNameSaved(BaseResp resp) {
        // Local state changes only after the server confirms; pendingName holds the text entered
        // in modifyName.
        userManager.getUserInfo().setUserName(pendingName);
    }

    @Override
    public void onLocationSaved(BaseResp resp) {
        // Records in preferences that the user set the location by hand, then stores the city and
        // province names chosen in the location dialog.
        PrefUtils.putBoolean("USER_MODIFIED_LOCATION", true);
        userManager.setCity(pendingLocation);
        userManager.setProvince(pendingProvinceName);
    }

    @Override
    public void onGradeSaved(BaseResp resp) {
        // pendingGrade is the two-character code built in modifyGrade, such as 01 for the first
        // list item.
        userManager.getUserInfo().setGrade(pendingGrade);
    }

    /**
     * The remaining CreditView callbacks carry results this screen never requests, so they are
     * left empty.
     */
    @Override
    public void onCreditLoaded(CreditBean creditBean) {

    }

    @Override
    public void onInfoSaved(BaseResp resp) {

    }

    @Override
    public void onVerifyCodeReceived(VerifyCodeBean verifyCodeBean) {

    }

    @Override
    public void onCreditAdded(AddCreditBean addCreditBean) {

    }

    @Override
    public void onFeedbackLoaded(FeedbackBean feedbackBean) {

    }

    @Override
    public void onFeedbackDeleted(DeleteFeedbackBean deleteFeedbackBean) {

    }

    @Override
    public void onCodeObtained(ObtainCodeBean obtainCodeBean) {

    }

    @Override
    public void onPasswordSaved(SavePasswordBean savePasswordBean) {

    }

    @Override
    public void onWishSent(SendWishBean sendWishBean) {

    }

    @Override
    public void onCodeResent(ObtainCodeBean obtainCodeBean) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {

    }

    @Override
    public void onUserInfoRefreshed(UserInfoBean commonBean) {

    }

    @Override
    public void onOperationDone() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_modify_info);
    }

    @Override
    protected void initData() {
        // userManager and presenter are created here, and every click handler and callback below
        // relies on them.
        setTitle(R.string.label_modify_info);

        userManager = UserManager.getInstance();
        presenter = new CreditPresenterImpl(this);

        UserInfoBean userInfoBean = userManager.getUserInfo();
        // The nickname goes through getDecodeUserName, and the grade code becomes a display name
        // through DateUtil.getGradeName.
        tv_user_id.setText(getString(R.string.format_keke_id, userInfoBean.getKekeId()));
        tv_user_name.setText(userInfoBean.getDecodeUserName());
        tv_user_grade.setText(DateUtil.getGradeName(userInfoBean.getGrade()));
        tv_user_location.setText(userInfoBean.getLocation());
        // Province data is read once; modifyLocation and the location dialog assume it is loaded.
        provinces = FileUtils.getLocations();

        // A head URL equal to the marker string below is replaced by the bundled default avatar;
        // any other value is handed to Glide as is.
        Object avatar = userInfoBean.getHeadUrl();
        activityRef = new WeakReference<>(this);
        Glide.with(ModifyInfoActivity.this)
                .load("garreria999".equals(avatar) ? R.drawable.ic_avatar : avatar)
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                .into(iv_user_avatar);
    }

    @Override
    protected void initEvents() {
        // The hint is inflated from its ViewStub on every visit until the user taps got it, which
        // hides it and stores false so later visits skip it. tv_got_it exists only after inflate.
        if (PrefUtils.getBoolean("user_remind_modify_info", true)) {
            vs_save_hint.inflate();
            findViewById(R.id.tv_got_it).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vs_save_hint.setVisibility(View.GONE);
                    PrefUtils.putBoolean("user_remind_modify_info", false);
                }
            });
        }
    }

    /**
     * Switches the location dialog to its second stage for the province at index. Setting
     * pendingProvinceId makes the next selection count as a city, and the positive button labelled
     * back returns to the province list.
     */
    private void showCities(int index, CharSequence name) {
        pendingProvinceId = provinces.get(index).getId();
        pendingProvinceName = (String) name;
        cities = provinces.get(index).getCity();
        int size = cities.size();
        String[] data = new String[size];
        // Only names go to the dialog, so a selection index maps straight back into cities.
        for (int i = 0; i < size; i++) data[i] = cities.get(i).getName();
        locationDialog.setTitle(name);
        locationDialog.setItems(data);
        locationDialog.setActionButton(DialogAction.POSITIVE, "返回");
    }

    @OnClick(R.id.tr_modify_avatar)
    void showModifyAvatar() {
        if (avatarPopup == null) {
            final View content = LayoutInflater.from(this).inflate(R.layout.pop_select_avatar, null);
            avatarPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            avatarPopup.setAnimationStyle(R.style.AnimationPush);
            avatarPopup.setBackgroundDrawable(new ColorDrawable(0xa0000000));
            content.findViewById(R.id.tv_camera).setOnClickListener(this);
            content.findViewById(R.id.tv_album).setOnClickListener(this);
            content.findViewById(R.id.tv_cancel).setOnClickListener(this);
            content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Lifting a finger above the top of ll_top, on the dim area, closes the popup;
                    // returning true consumes every touch on the content.
                    int height = content.findViewById(R.id.ll_top).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP && y < height)
                        avatarPopup.dismiss();
                    return true;
                }
            });
        }
        // Centred over rl_main each time the avatar row is tapped.
        avatarPopup.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.tr_modify_name)
    void modifyName() {
        // Input must be 2 to 15 characters long and starts from the current nickname.
        new MaterialDialog.Builder(this)
                .title(R.string.label_nick_name)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(2, 15)
                .input(getString(R.string.hint_input_nickname), userManager.getUserInfo().getDecodeUserName(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The label updates at once and the server call starts immediately; the
                        // user record changes only in onUserNameSaved.
                        tv_user_name.setText(input);
                        isSaved = false;
                        if (userManager != null) {
                            presenter.updateUserName(userManager.getUserId(), input.toString());
                            pendingName = input.toString();
                        }
                    }
                }).show();
    }

    @OnClick(R.id.tr_modify_grade)
    void modifyGrade() {
        new MaterialDialog.Builder(this)
                .title(R.string.label_grade)
                .items(R.array.item_grades)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        tv_user_grade.setText(text);
                        isSaved = false;
                        if (userManager != null) {
                            // The grade code is the one-based item position prefixed with 0: which
                            // = 0 gives 01, which = 2 gives 03.
                            pendingGrade = "0" + (which + 1);
                            presenter.updateGrade(userManager.getUserId(), pendingGrade);
                        }
                    }
                }).show();
    }

    @OnClick(R.id.tr_modify_location)
    void modifyLocation() {
        if (locationDialog == null) {
            // Built once with autoDismiss off, so tapping a province keeps it open for the city
            // stage; it closes only after a city is chosen.
            locationDialog = new MaterialDialog.Builder(this)
                    .title(R.string.label_province)
                    .items(provinces)
                    .autoDismiss(false)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int index, CharSequence location) {
                            // An empty pendingProvinceId means the list shows provinces, so the
                            // tap picks a province; otherwise it picks a city from cities.
                            if (TextUtils.isEmpty(pendingProvinceId)) {
                                locationDialog.setTitle(R.string.label_city);
                                showCities(index, location);
                            } else {
                                // Province and city names are joined with no separator, so
                                // province A and city B show as AB.
                                tv_user_location.setText(pendingProvinceName + location);
                                isSaved = false;
                                if (userManager != null) {
                                    // Sends the chosen city's id and the province's id;
                                    // pendingLocation is the city name applied in onLocationSaved.
                                    presenter.updateLocation(userManager.getUserId(), cities.get(index).getId(), pendingProvinceId);
                                    pendingLocation = location.toString();
                                }
                                locationDialog.dismiss();
                            }
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                            // The back button of the city stage returns to the province list
                            // without closing the dialog.
                            showProvinces();
                        }
                    }).build();
        }
        // Each opening starts from the province stage, even if the dialog was last left on a city
        // list.
        showProvinces();
        locationDialog.show();
    }

    private void showProvinces() {
        // Clearing both pending values resets the stage test in the selection callback; the
        // positive button text is set to null for the province list.
        pendingProvinceId = pendingProvinceName = "";
        int size = provinces.size();
        String[] data = new String[size];
        for (int i = 0; i < size; i++) data[i] = provinces.get(i).getName();
        locationDialog.setTitle(R.string.label_province);
        locationDialog.setItems(data);
        locationDialog.setActionButton(DialogAction.POSITIVE, null);
    }

    /**
     * Uploads the file at avatarPath with the server's key and token. Once stored, the local path
     * is kept and the presenter is told, which leads to onAvatarUploaded.
     */
    private void uploadAvatar(String key, String token) {
        // Built once with the app's upload configuration.
        if (uploadManager == null) uploadManager = new UploadManager(AppConfig.getUploadConfiguration());
        // The progress dialog is built once and dismissed in onAvatarUploaded or on a failure.
        if (uploadDialog == null) uploadDialog = new MaterialDialog.Builder(this).title("上传头像").content(R.string.please_wait).cancelable(false).build();
        uploadDialog.show();
        // Uploads the file at avatarPath under the server-given key, with no upload options.
        uploadManager.put(avatarPath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A failed upload reports its status code through onError, which toasts
                        // and dismisses the progress dialog.
                        if (!info.isOK()) {
                            onError(info.statusCode, "上传头像失败，请重试");
                            return;
                        }
                        // Only after the file is stored does the local path go into userManager
                        // and the key go to the server through updateAvatar, with 0 for both
                        // remaining arguments.
                        userManager.setAvatarPath(avatarPath);
                        presenter.updateAvatar(userManager.getUserId(), key, 0, 0);
                    }
                }, null);
    }

    /**
     * 以下属于打开相机和相册逻辑
     */
    @Override
    public void onClick(View view) {
        // Handles the popup's three buttons; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_camera:
                openCamera();
                break;
            case R.id.tv_album:
                openAlbum();
                break;
            case R.id.tv_cancel:
                avatarPopup.dismiss();
                break;
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Asks for storage permission before picking; the gallery opens only once all requested
        // permissions are granted.
        if (activityRef != null && activityRef.get() != null) {
            PermissionHelper.create()
                    .permissions(Permission.WRITE_EXTERNAL_STORAGE)
                    .showRationale(true)
                    .setDeniedListener(new PermissionDeniedListener() {
                        @Override
                        public void onDenied(PermissionDeniedListener.PermissionDeniedInfo denied) {
                            // A denial shows a toast, while a result with some permission missing
                            // offers a snackbar action that opens this app's settings page.
                            ToastUtils.show(getString(R.string.label_no_permission_camera_avatar));
                        }
                    })
                    .setGrantListener(new PermissionGrantListener() {
                        @Override
                        public void onResult(boolean allGranted) {
                            if (!allGranted) {
                                Snackbar.make(rl_main, "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                        .setAction("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionSettings.openAppSettings(ModifyInfoActivity.this,
                                                        AppConfig.class.getPackage().getName());
                                            }
                                        }).show();
                            } else {
                                Intent intent = new Intent();
                                // The pick request targets the user's images on external storage.
                                // The result arrives with request code 1001.
                                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setAction(Intent.ACTION_PICK);
                                // resolveActivity guards against devices with no gallery app,
                                // where startActivityForResult would otherwise throw.
                                if (intent.resolveActivity(getPackageManager()) != null)
                                    startActivityForResult(intent, 1001);
                                else ToastUtils.show("无法找到相册");
                            }
                        }
                    }).request(ModifyInfoActivity.this);
        }
        // The popup is dismissed right away, whether or not a request was started.
        if (avatarPopup != null) avatarPopup.dismiss();
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        if (activityRef != null && activityRef.get() != null) {
            // The camera path needs both camera and storage permission.
            PermissionHelper.create()
                    .permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                    .showRationale(true)
                    .setDeniedListener(new PermissionDeniedListener() {
                        @Override
                        public void onDenied(PermissionDeniedListener.PermissionDeniedInfo denied) {
                            ToastUtils.show(getString(R.string.label_no_permission_camera_avatar));
                        }
                    })
                    .setGrantListener(new PermissionGrantListener() {
                        @Override
                        public void onResult(boolean allGranted) {
                            if (!allGranted) {
                                Snackbar.make(rl_main, "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                        .setAction("去打开", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionSettings.openAppSettings(ModifyInfoActivity.this,
                                                        AppConfig.class.getPackage().getName());
                                            }
                                        }).show();
                            } else {
                                try {
                                    // On Android N and later no output file is passed, since a
                                    // file Uri handed to another app is rejected there, and the
                                    // camera returns a thumbnail under request 1002. Older
                                    // versions write the full photo to a new file under request
                                    // 1000.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (intent.resolveActivity(getPackageManager()) != null)
                                            startActivityForResult(intent, 1002);
                                    } else {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File photoFile = FileUtils.createImageFile();
                                        // createImageFile yields null when no file can be made;
                                        // the toast asks the user to check the storage card.
                                        if (photoFile == null) {
                                            ToastUtils.show("请检查SD是否安装");
                                            return;
                                        }
                                        // photoUri is kept, and saved across recreation, so
                                        // onActivityResult can read the photo's path.
                                        photoUri = Uri.fromFile(photoFile);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(intent, 1000);
                                    }
                                } catch (SecurityException e) {
                                    // A SecurityException from starting the camera gets the same
                                    // settings snackbar as a refused permission.
                                    Snackbar.make(rl_main, "未授予拍照权限，请手动打开", Snackbar.LENGTH_SHORT)
                                            .setAction("去打开", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    PermissionSettings.openAppSettings(ModifyInfoActivity.this,
                                                            AppConfig.class.getPackage().getName());
                                                }
                                            }).show();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).request(ModifyInfoActivity.this);
        }
        if (avatarPopup != null) avatarPopup.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this process; photoUri is needed when its result comes back.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // photoUri comes back null if none was stored.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1001 album pick, 1000 full photo written to photoUri, 1002 camera
        // thumbnail. Each successful branch sets avatarPath and requests an upload token, which
        // continues in onAvatarTokenReceived.
        if (requestCode == 1001) {
            // 相册选图
            if (data == null) return;
            // The picked content Uri is resolved to a file path through its DATA column.
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                ToastUtils.show("选取相册失败，请重试...");
                return;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing DATA column or an empty cursor counts as a failed pick; the cursor is
            // closed before returning.
            if (column_index < 0 || !cursor.moveToFirst()) {
                cursor.close();
                ToastUtils.show("选取相册失败，请重试...");
                return;
            }
            avatarPath = cursor.getString(column_index);
            cursor.close();
            presenter.requestUploadToken(userManager.getUserId());
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // 拍照，已指定输出文件
            avatarPath = photoUri.getPath();
            // Only a RESULT_OK camera result is used; the photo was written to photoUri, so its
            // path becomes avatarPath.
            presenter.requestUploadToken(userManager.getUserId());
        } else if (requestCode == 1002) {
            // 拍照，返回缩略图
            if (data == null) return;
            // The thumbnail Bitmap comes from the extras under the key data; missing extras stop
            // here, and a missing bitmap or file is caught below.
            Bundle extras = data.getExtras();
            if (extras == null) return;
            Bitmap bitmap = (Bitmap) extras.get("data");
            File file = FileUtils.createImageFile();
            if (bitmap != null && file != null) {
                avatarPath = file.getAbsolutePath();
                try {
                    FileOutputStream fos = new FileOutputStream(avatarPath);
                    // The thumbnail is written as PNG, where the quality value 100 has no effect;
                    // the token is requested only after the file is written and closed.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    presenter.requestUploadToken(userManager.getUserId());
                } catch (Exception e) {
                    // On a write failure the trace is printed and no upload starts.
                    e.printStackTrace();
                }
                // The bitmap is recycled once the write has finished or failed, freeing its pixel
                // memory.
                bitmap.recycle();
            } else {
                ToastUtils.show("创建图片路径失败，请检查SD是否安装");
            }
        }
    }
}
