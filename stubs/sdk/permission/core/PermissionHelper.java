package permission.core;

import android.app.Activity;

/**
 * Stand-in permission helper over the platform's runtime permission calls.
 */
public class PermissionHelper {

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
