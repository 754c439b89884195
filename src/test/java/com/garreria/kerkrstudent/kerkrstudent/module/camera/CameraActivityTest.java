/*
 * Runs CameraActivity with a shadowed Camera whose takePicture returns a JPEG drawn by the test,
 * and checks what reaches the server after upload. shoot stores the picture in DeviceCamera,
 * presses the shutter and runs the main looper. open builds the activity through resume, and
 * status reads homework state straight from the API. The tests cover the per-screen photo limit,
 * the oil balance used by each photo, and retaking a refused photo from the day's marking screen,
 * where the new upload replaces the old photo.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.camera;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.ApiClient;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.bean.HomeworkStatusBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DailyDetailActivity;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.HomeworkArea;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Homework photos taken with the app's camera and uploaded, against the stub server. The device's
 * camera is Robolectric's, whose pictures the test chooses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.DeviceCamera.class)
public class CameraActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private String userId;
    private HomeworkArea homework;

    /** The device's camera, taking the picture in front of it. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself; shoot sets it before clicking, and
         * the tests compare uploads against it.
         */
        static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Calls only the jpeg callback, at once and with no Camera, so each shutter click
            // yields this picture without waiting.
            jpeg.onPictureTaken(picture, null);
        }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        userId = rule.signUp("13800000051", "secret-1").getUserId();
        homework = rule.server.area(HomeworkArea.class);
    }

    private static byte[] picture(int color) {
        // A 400 by 300 bitmap filled with one colour and compressed to JPEG at quality 90; native
        // graphics mode makes these real JPEG bytes.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static CameraActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when the
        // test clicks them.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    private static Intent camera(String subject, int max) {
        return new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("re_upload_photo", false).putExtra("subject", subject).putExtra("max_picture_capture", max);
    }

    private static void shoot(CameraActivity activity, int times, int color) {
        DeviceCamera.picture = picture(color);
        for (int i = 0; i < times; i++) activity.findViewById(R.id.btn_shutter).performClick();
        // Runs the work the clicks posted to the main looper, so the counter, toast and album are
        // current before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private HomeworkStatusBean status() {
        // blockingFirst waits for the first answer, so status can be read right after an await.
        return ApiClient.getService().loadHomeworkStatus(userId).blockingFirst();
    }

    @Test
    public void takesPhotosOfASubjectAndUploadsThem() throws Exception {
        rule.server.addOil(userId, 5);
        assertEquals("NOTUPLOAD", status().getStatusMath());
        CameraActivity activity = open(camera("02", 3));
        // Four shots against a limit of three: the fourth is refused with a toast, and the counter
        // stops at 3 / 3.
        shoot(activity, 4, Color.rgb(0x42, 0xA5, 0xF5));
        assertEquals("最多拍 3 张", ShadowToast.getTextOfLatestToast());
        assertEquals("已拍 3 / 3 张", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        ViewPager album = activity.findViewById(R.id.vp_album);
        assertEquals(3, album.getAdapter().getCount());
        // The index is zero-based, so 2 is the third and newest photo.
        assertEquals(2, album.getCurrentItem());
        // Waits for the first page's image to load, so the saved screenshot is not blank.
        await(() -> album.getChildCount() > 0 && ((ImageView) album.getChildAt(0)).getDrawable() != null);
        Screens.save(activity, "camera");

        activity.findViewById(R.id.btn_upload).performClick();
        await(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<HomeworkArea.Photo> photos = homework.photos(userId);
        assertEquals(3, photos.size());
        for (HomeworkArea.Photo photo : photos) {
            assertEquals("02", photo.subject);
            assertArrayEquals(DeviceCamera.picture, rule.server.uploadedFile(photo.key));
        }
        HomeworkStatusBean status = status();
        assertEquals("UNCORRECTED", status.getStatusMath());
        assertEquals(3, status.getRemainMath());
        // Three photos used three of the five oil added above: 5 - 3 = 2.
        assertEquals(2, status.getRemainOil());
    }

    @Test
    public void photosPastTheOilLeftAreRefused() {
        rule.server.addOil(userId, 1);
        CameraActivity activity = open(camera("01", 2));
        shoot(activity, 2, Color.RED);
        activity.findViewById(R.id.btn_upload).performClick();
        // With one oil for two photos, the whole upload is refused. No photo is stored, and the
        // screen stays open with the button enabled for another try.
        await(() -> "油量不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_upload).isEnabled());
        assertTrue(homework.photos(userId).isEmpty());
    }

    @Test
    public void aRefusedPhotoIsTakenAgainFromTheDaysMarking() {
        String today = LocalDate.now().toString();
        HomeworkArea.Photo refused = homework.addPhoto(userId, "03", today, picture(Color.GRAY));
        String oldKey = refused.key;
        homework.refuse(refused.id, new HomeworkArea.Teacher("t-1", "李老师", "", ""), "照片太模糊");
        // DailyDetailActivity opens for the refused photo's subject and date, and clicking its
        // photo is expected to start CameraActivity.
        ActivityController<DailyDetailActivity> days = Robolectric.buildActivity(DailyDetailActivity.class,
                new Intent().putExtra("subject", "03").putExtra("create_time", today)).setup();
        DailyDetailActivity detail = days.get();
        await(() -> detail.findViewById(R.id.stl_photo) != null);
        detail.findViewById(R.id.stl_photo).performClick();

        Intent retake = shadowOf(detail).getNextStartedActivity();
        days.pause().stop().destroy();
        assertEquals(CameraActivity.class.getName(), retake.getComponent().getClassName());
        CameraActivity activity = open(retake);
        shoot(activity, 1, Color.GREEN);
        activity.findViewById(R.id.btn_upload).performClick();
        await(activity::isFinishing);
        assertEquals("重新上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("UNCORRECTED", refused.status);
        // The photo object itself is updated with a new key and its status back at UNCORRECTED. It
        // is still the only photo, so a retake replaces the old one rather than adding another.
        assertFalse(oldKey.equals(refused.key));
        assertArrayEquals(DeviceCamera.picture, rule.server.uploadedFile(refused.key));
        assertEquals(1, homework.photos(userId).size());
        assertEquals("UNCORRECTED", status().getStatusEnglish());
    }
}
