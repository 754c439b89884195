/*
 * Tests PermissionHelper on a Robolectric activity by playing the system's side of a permission
 * request. Each test builds a helper for camera and storage and calls request. It then reads what
 * the shadow activity recorded as asked and feeds answers back through onRequestPermissionsResult.
 * Both listeners append to this instance's lists, which are new for every test because JUnit 4
 * makes a new instance per test method. The last test checks that PermissionSettings opens the
 * app-details screen from an activity and from the application context.
 */
package permission.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.garreria.kerkrstudent.kerkrstudent.ui.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests go out through a screen of the app, whose BaseActivity hands the system's answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private TestActivity activity;
    /**
     * One entry per call of the grant listener: true when every asked permission ended up granted,
     * false otherwise, as the asserts below show.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final List<PermissionDeniedListener.PermissionDeniedInfo> denials = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so requests are made from
        // a running screen.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /**
     * Every test's helper is the same except for showRationale, which decides whether a refusal
     * also reaches the denied listener (the third case of the refusal test).
     */
    private PermissionHelper cameraAndStorage(boolean showRationale) {
        return PermissionHelper.create()
                .permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                .showRationale(showRationale)
                .setDeniedListener(denials::add)
                .setGrantListener(results::add);
    }

    @Test
    public void asksForMissingPermissionsAndAnswersWhenGranted() {
        cameraAndStorage(true).request(activity);

        // The shadow records each requestPermissions call; this is the latest one, or null when
        // nothing was asked, as the already-granted test relies on.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Both are missing here, so both are asked, in the order given to permissions().
        assertArrayEquals(new String[]{Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Nothing is answered until the matching result arrives.
        assertTrue(results.isEmpty());

        // An answer to some other request of the screen is not this one's.
        activity.onRequestPermissionsResult(asked.requestCode + 1, asked.requestedPermissions, new int[]{DENIED, DENIED});
        // The mismatched request code is ignored, even though every answer in it is a refusal.
        assertTrue(results.isEmpty());

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{GRANTED, GRANTED});
        // Exactly one callback, with true; the earlier foreign answer added nothing.
        assertEquals(Arrays.asList(true), results);
        assertTrue(denials.isEmpty());
    }

    @Test
    public void alreadyGrantedAnswersAtOnceWithoutAsking() {
        // Granting on the application shadow makes the permission checks report both as held, so
        // the helper has nothing left to ask for.
        shadowOf(activity.getApplication()).grantPermissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE);

        cameraAndStorage(true).request(activity);

        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The answer is given within request itself, because the list already holds true as soon
        // as it returns.
        assertEquals(Arrays.asList(true), results);
    }

    @Test
    public void refusalTellsTheDeniedListenerWhetherTheUserSaidNeverAgain() {
        // Camera is held beforehand, so only storage is asked here and in the two requests that
        // follow.
        shadowOf(activity.getApplication()).grantPermissions(Permission.CAMERA);

        // Storage refused with "don't ask again": the system would not ask any more.
        cameraAndStorage(true).request(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The shadow's rationale flag is still at its default of false, so this refusal counts as
        // never-ask-again.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{DENIED});
        assertEquals(Arrays.asList(false), results);
        // The denial lists only what was refused; camera, which was already held, is left out.
        assertEquals(Arrays.asList(Permission.WRITE_EXTERNAL_STORAGE), denials.get(0).getDeniedPermissions());
        assertTrue(denials.get(0).isNeverAskAgain());

        // A plain refusal: the system still explains and asks next time.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Permission.WRITE_EXTERNAL_STORAGE, true);
        cameraAndStorage(true).request(activity);
        asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{DENIED});
        // With the rationale flag set to true, the same refusal is reported as a plain one.
        assertFalse(denials.get(1).isNeverAskAgain());

        // Without showRationale only the grant listener hears of it.
        cameraAndStorage(false).request(activity);
        asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{DENIED});
        // results keeps growing across the three requests, one false for each.
        assertEquals(Arrays.asList(false, false, false), results);
        // Still two: the request made without showRationale did not reach the denied listener.
        assertEquals(2, denials.size());
    }

    @Test
    public void settingsOpenTheAppDetailsPageOfThePackage() {
        // The URI is built from the package name passed in, not from the context's own package.
        PermissionSettings.openAppSettings(activity, "com.solvimex.kerkrstudent");
        // getNextStartedActivity hands back the intent that was started and consumes it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.solvimex.kerkrstudent", intent.getDataString());

        Application app = RuntimeEnvironment.getApplication();
        // Started from a non-activity context, the intent must open a new task.
        PermissionSettings.openAppSettings(app, "com.solvimex.kerkrstudent");
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("package:com.solvimex.kerkrstudent", intent.getDataString());
        // Android refuses to start an activity from outside an activity without
        // FLAG_ACTIVITY_NEW_TASK, so this flag must be set in the application-context case.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
