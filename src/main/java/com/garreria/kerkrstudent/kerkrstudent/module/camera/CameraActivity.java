/*
 * Runs the homework camera screen. initData reads the intent extras and views, onResume opens the
 * device camera on the preview surface, and onPause releases it. Each shutter press saves the JPEG
 * bytes to a file and shows it in the pager. Upload is a chain of presenter calls and callbacks:
 * for new homework the server gives one key and token per photo, every photo is put to the upload
 * host, and once all keys are back they are sent joined. For a re-upload the current photo is put
 * under one key, and its key is reported. Success renames the photos to their photo ids, posts
 * CheckStatusEvent and closes the screen.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.PictureUploadContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.PictureUploadPresenter;
import com.garreria.kerkrstudent.kerkrstudent.bean.PictureResultBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PictureUploadSucBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkSucBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.BaseActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.AlbumAdapter;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.qiniu.android.storage.UploadManager;
import com.solvimex.kerkrstudent.AppConfig;
import com.solvimex.kerkrstudent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's camera. It takes up to "max_picture_capture" photos of a subject's homework
 * ("subject", "01" to "04") through the device camera, shows them in a pager, and uploads them as
 * today's homework. With "re_upload_photo" the photo shown in the pager takes the place of the
 * refused photo "photoId" of the day's homework "groupId".
 */
public class CameraActivity extends BaseActivity implements PictureUploadContract.TicketView {

    private SurfaceView preview;
    private TextView countView;
    private ViewPager album;
    private Button uploadButton;
    /**
     * Open only between onResume and onPause. It is null when released or when it could not be
     * opened, and every use checks for null.
     */
    private Camera camera;
    /**
     * Absolute paths of the saved photos in shutter order. Index i is matched with the i-th key
     * from the server and the i-th returned photo id.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private boolean reUpload;
    private String subject;
    private String photoId;
    private String groupId;
    /**
     * Taken from the intent, and 1 when the extra is absent. The shutter refuses a photo once
     * photos holds this many.
     */
    private int maxCapture;
    private PictureUploadContract.Presenter presenter;
    private UploadManager uploadManager;
    private UserManager userManager;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_camera);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        reUpload = intent.getBooleanExtra("re_upload_photo", false);
        subject = intent.getStringExtra("subject");
        maxCapture = intent.getIntExtra("max_picture_capture", 1);
        photoId = intent.getStringExtra("photoId");
        groupId = intent.getStringExtra("groupId");
        userManager = UserManager.getInstance();
        presenter = new PictureUploadPresenter(this);
        preview = findViewById(R.id.sv_preview);
        countView = findViewById(R.id.tv_count);
        album = findViewById(R.id.vp_album);
        uploadButton = findViewById(R.id.btn_upload);
        showCount();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_shutter).setOnClickListener(v -> takePicture());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
        uploadButton.setOnClickListener(v -> upload());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is in use, and returns null
            // when there is no back camera, which then fails at the next line. Both cases leave
            // camera null.
            camera = Camera.open();
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            camera = null;
            ToastUtils.show(getString(R.string.camera_unavailable));
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The camera is held only while the screen is in front; onResume opens it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    private void showCount() {
        // Shows the number of photos taken and maxCapture, with a different text for a re-upload.
        countView.setText(getString(reUpload ? R.string.camera_count_again : R.string.camera_count,
                photos.size(), maxCapture));
    }

    private void takePicture() {
        if (camera == null) return;
        // For example, with maxCapture 3 and three photos saved, a fourth press only shows the
        // limit message.
        if (photos.size() >= maxCapture) {
            ToastUtils.show(getString(R.string.camera_max, maxCapture));
            return;
        }
        // The third callback gets the JPEG bytes. The platform stops the preview after a picture,
        // so it is restarted at the end.
        camera.takePicture(null, null, (data, device) -> {
            // createImageFile is given "HW" plus the subject, for example "HW02" for subject "02".
            File file = FileUtils.createImageFile("HW" + subject);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException | RuntimeException e) {
                ToastUtils.show(getString(R.string.camera_save_failed));
                // A failed write adds no path, so the count and the pager stay as they were.
                return;
            }
            photos.add(file.getAbsolutePath());
            // The pager's adapter keeps one view per photo, so a new photo gets a new adapter.
            album.setAdapter(new AlbumAdapter(this, new ArrayList<>(photos)));
            // Shows the newest photo, which is the last page.
            album.setCurrentItem(photos.size() - 1);
            showCount();
            // camera can be null here if onPause ran while the picture was being taken.
            if (camera != null) camera.startPreview();
        });
    }

    private void upload() {
        if (photos.isEmpty()) {
            ToastUtils.show(getString(R.string.camera_take_first));
            return;
        }
        // Disabled until the chain ends: onError enables it again, and success closes the screen.
        uploadButton.setEnabled(false);
        showProgressDialog(getString(R.string.camera_uploading));
        if (reUpload) {
            // A re-upload first asks for a single key and token for the refused photo photoId.
            presenter.reUploadWork(userManager.getUserId(), photoId);
        } else {
            // Asks for one upload key and token per photo taken.
            presenter.loadPictureTokens(userManager.getUserId(), subject, photos.size());
        }
    }

    @Override
    public void onPictureResult(PictureResultBean bean) {
        final List<PictureResultBean.Picture> pictures = bean.getPictures();
        // keys[i] stays null until photo i is uploaded; the slots fill in any order.
        final String[] keys = new String[pictures.size()];
        for (int i = 0; i < pictures.size(); i++) {
            final int index = i;
            put(photos.get(i), pictures.get(i).getKey(), pictures.get(i).getToken(), key -> {
                keys[index] = key;
                StringBuilder all = new StringBuilder();
                // Each finished upload scans all slots and stops at the first empty one, so only
                // the upload that fills the last slot sends. With keys "a" and "b" the text sent
                // is "a,b,", with a trailing comma.
                for (String uploaded : keys) {
                    if (uploaded == null) return;
                    all.append(uploaded).append(",");
                }
                presenter.uploadPictures(userManager.getUserId(), subject, all.toString());
            });
        }
    }

    @Override
    public void onPictureUploadSuccess(PictureUploadSucBean bean) {
        // The i-th returned photo id names the kept copy of the i-th photo.
        for (int i = 0; i < bean.getPhotoIds().size(); i++) keep(photos.get(i), bean.getPhotoIds().get(i));
        done(bean.getMessage());
    }

    @Override
    public void onReUploadWork(ReUploadWorkBean bean) {
        // The photo on show in the pager is the one that replaces the refused photo.
        put(photos.get(album.getCurrentItem()), bean.getKey(), bean.getToken(),
                key -> presenter.reUploadWorkSuccess(userManager.getUserId(), groupId, photoId, key));
    }

    @Override
    public void onReUploadWorkSuccess(ReUploadWorkSucBean bean) {
        // The photo is kept under the new photo id the server gave.
        keep(photos.get(album.getCurrentItem()), bean.getPhotoId());
        done(bean.getMessage());
    }

    @Override
    public void onError(int code, String message) {
        hideProgressDialog();
        // Lets the user try the upload again; the photos taken stay in the list.
        uploadButton.setEnabled(true);
        ToastUtils.show(message);
    }

    /** Uploads a photo to the upload host under the server's key. */
    private void put(String path, String key, String token, final Uploaded uploaded) {
        // Made once on the first upload with the app's upload configuration, and reused for every
        // later photo.
        if (uploadManager == null) uploadManager = new UploadManager(AppConfig.getUploadConfiguration());
        uploadManager.put(path, key, token, (uploadedKey, info, response) -> {
            // A reply that comes after the screen began closing is dropped.
            if (presenter == null || isFinishing()) return;
            if (info.isOK()) {
                uploaded.on(uploadedKey);
            } else {
                // Any failed photo reports code -1 with the upload-failed text; the callbacks of
                // the other photos still run.
                failed(-1, getString(R.string.camera_upload_failed));
            }
        }, null);
    }

    /** The photo taken here stays on the phone as the copy of the photo handed in. */
    private static void keep(String path, String photoId) {
        File copy = FileUtils.createPhotoFile(photoId);
        // An old copy with the same photo id is deleted first; if that fails, the photo is left
        // where it was taken. renameTo moves the file, so the taken path no longer exists
        // afterwards.
        if (copy != null && (!copy.exists() || copy.delete())) new File(path).renameTo(copy);
    }

    private void done(String message) {
        hideProgressDialog();
        ToastUtils.show(message);
        // Posted on the app's event bus for any screen that listens for it, before the screen
        // closes.
        EventBus.post(new CheckStatusEvent());
        finish();
    }

    /**
     * Callback for one finished upload, given the key the upload host stored the file under.
     */
    private interface Uploaded {
        void on(String key);
    }
}
