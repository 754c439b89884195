/*
 * Tests the profile-editing screen against the stub server. The screen shows the signed-up user's
 * id, default name and grade. Name, grade and location are changed through MaterialDialog inputs
 * and lists, and saved. The avatar is replaced through an album pick that a fake gallery provider
 * answers. Helpers idle the main looper after each click so a dialog exists before it is read, and
 * changes that come back from the server are polled with await. changeGrade, installGallery and
 * Gallery are public and static and need no test instance.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.kerkrstudent.kerkrstudent.api.ApiClient;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyInfoActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private static ModifyInfoActivity open() {
        // setup runs create through resume; idling then runs the work those steps posted.
        ModifyInfoActivity activity = Robolectric.buildActivity(ModifyInfoActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row and answers the list dialog it opens with the item at position. */
    private static void choose(Activity activity, int row, int position) {
        activity.findViewById(row).performClick();
        idle();
        pick(position);
    }

    private static void pick(int position) {
        // Robolectric gives the dialog's list no size, so it is measured and laid out by hand in a
        // 1080 × 4000 box; without this, findViewHolderForAdapterPosition returns null.
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Changes only the grade (position 5 is 六年级), as a user would, and saves it. */
    public static void changeGrade(int position) {
        ModifyInfoActivity activity = open();
        choose(activity, R.id.rl_grade, position);
        // The grade is stored as position + 1 in two digits: position 5 gives "06". The update
        // reaches UserManager asynchronously, so it is awaited before saving.
        await(() -> String.format("%02d", position + 1).equals(UserManager.getInstance().getUserInfo().getGrade()));
        // The ok menu item saves the edits and closes the screen.
        shadowOf(activity).clickMenuItem(R.id.menu_action_ok);
        idle();
    }

    @Test
    public void showsTheUserAndKeepsANewNameGradeAndLocation() throws IOException {
        UserInfoBean user = rule.signUp("13800000031", "secret-1");
        ModifyInfoActivity activity = open();
        assertEquals("课课号：" + user.getKekeId(), text(activity, R.id.tv_user_id));
        // The name and grade here are the defaults the stub server gave this phone at sign-up.
        assertEquals("同学0031", text(activity, R.id.tv_user_name));
        assertEquals("三年级", text(activity, R.id.tv_user_grade));
        Screens.save(activity, "modify_info");

        activity.findViewById(R.id.rl_nick_name).performClick();
        idle();
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An empty name must leave the confirm button disabled.
        nameDialog.getInputEditText().setText("");
        assertFalse("an empty name can't be confirmed", nameDialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        nameDialog.getInputEditText().setText("小明");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        choose(activity, R.id.rl_grade, 5);
        // 江苏省, then 苏州市.
        choose(activity, R.id.rl_location, 9);
        pick(4);
        // The three edits reach UserManager asynchronously, so the test waits until all of them
        // are there.
        await(() -> "小明".equals(UserManager.getInstance().getUserInfo().getUserName())
                && "06".equals(UserManager.getInstance().getUserInfo().getGrade())
                && "江苏省苏州市".equals(UserManager.getInstance().getUserInfo().getLocation()));
        assertEquals("江苏省苏州市", text(activity, R.id.tv_user_location));

        shadowOf(activity).clickMenuItem(R.id.menu_action_ok);
        assertTrue(activity.isFinishing());

        // A fresh screen must show the saved values, not the ones kept by the closed screen.
        ModifyInfoActivity reopened = open();
        assertEquals("小明", text(reopened, R.id.tv_user_name));
        assertEquals("六年级", text(reopened, R.id.tv_user_grade));
        assertEquals("江苏省苏州市", text(reopened, R.id.tv_user_location));
        // Reads the user straight from the server, to prove that saving sent the name, grade, and
        // city and province codes.
        UserInfoBean saved = ApiClient.getService().getUserInfo(user.getPhone()).blockingFirst();
        assertEquals("小明", saved.getDecodeUserName());
        assertEquals("06", saved.getGrade());
        assertEquals("320500", saved.getCityCode());
        assertEquals("320000", saved.getProvinceCode());
    }

    /** The phone's gallery: it lists the one picture, or none while it is null. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so pickAvatar can set the file before the screen queries the provider; every
         * pick sets it again.
         */
        public static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The only column is DATA, the file path the screen reads from the picked row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // A null picture gives an empty cursor, which the screen treats as a failed pick.
            if (picture != null) cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is answered; the other operations change nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts the phone's gallery in place, answering the album's pick of the user's photos. */
    public static void installGallery() {
        // The provider is registered under the authority media, which the MediaStore image URIs
        // use.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        // Registers an activity for ACTION_PICK on external images, so the album's pick intent
        // resolves to one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    /** Picks picture (none: the pick finds no row) from the phone's gallery as the avatar, with storage granted. */
    private static ModifyInfoActivity pickAvatar(File picture) {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted beforehand, so the album choice goes straight to the pick.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.picture = picture;
        installGallery();

        ModifyInfoActivity activity = open();
        activity.findViewById(R.id.iv_user_avatar).performClick();
        idle();
        // Tapping the avatar opens a popup window whose tv_album entry starts the pick.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Gallery.query ignores the URI, so the trailing 7 only shapes the result; the row
        // returned is always Gallery.picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        return activity;
    }

    @Test
    public void uploadsAnAvatarPickedFromTheAlbum() throws IOException {
        UserInfoBean user = rule.signUp("13800000032", "secret-1");
        // The exact bytes written to the picture, which are later compared with what the server
        // stored.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 7, 7};
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0007.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png);
        }
        pickAvatar(picture);

        await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String headUrl = ApiClient.getService().getUserInfo(user.getPhone()).blockingFirst().getHeadUrl();
        // The server stores the upload under its avatar/ path, and that stored path is what
        // uploadedFile looks up.
        assertTrue(headUrl, headUrl.startsWith(rule.server.getBaseUrl() + "avatar/"));
        assertArrayEquals(png, rule.server.uploadedFile(headUrl.substring(rule.server.getBaseUrl().length())));
        // Locally the user keeps the picked file's path as the head URL, not the server URL.
        assertEquals(picture.getPath(), UserManager.getInstance().getUserInfo().getHeadUrl());
    }

    @Test
    public void aPickWithNoPictureOrAnAvatarThatFailsToUploadLeavesTheOldOne() {
        rule.signUp("13800000033", "secret-1");
        String before = UserManager.getInstance().getUserInfo().getHeadUrl();
        // Gallery has no row, so the pick fails with a toast before anything is uploaded.
        pickAvatar(null);
        assertEquals("选取相册失败，请重试...", ShadowToast.getTextOfLatestToast());
        // The gallery lists a picture whose file can't be read.
        pickAvatar(new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0008.png"));
        // The upload of the unreadable file fails asynchronously with its own toast.
        await(() -> "上传头像失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither failure changed the head URL.
        assertEquals(before, UserManager.getInstance().getUserInfo().getHeadUrl());
    }
}
