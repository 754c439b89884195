// Stand-in for the runtime permission helper library: asks for permissions and answers listeners.
package permission.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one permission request over the platform's runtime permission calls:
 * {@code PermissionHelper.create().permissions(..).showRationale(..).setDeniedListener(..)
 * .setGrantListener(..).request(activity)}.
 * <p>
 * Permissions that are already granted are not asked for again; when all are, the grant listener
 * hears "granted" at once. Otherwise the missing ones are asked for with a request code of this
 * helper's own, and the answer comes back through {@link #onRequestPermissionsResult}, which the
 * activity forwards from its own onRequestPermissionsResult.
 */
public class PermissionHelper {

    // Request codes of this helper stay in one block of the 16 bits FragmentActivity allows, so
    // results of the app's own requests are told apart and ignored.
    private static final int REQUEST_CODE_BASE = 0x7A00;
    private static final int REQUEST_CODE_COUNT = 0x100;

    private static final Map<Integer, PermissionHelper> pendingRequests = new HashMap<>();
    private static int nextRequest;

    private String[] permissions = new String[0];
    private boolean showRationale;
    private PermissionDeniedListener deniedListener;
    private PermissionGrantListener grantListener;

    public static PermissionHelper create() {
        return new PermissionHelper();
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Whether the denied listener is told of a refusal, so the user learns why the permission is
     * needed.
     */
    public PermissionHelper showRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    public PermissionHelper setDeniedListener(PermissionDeniedListener deniedListener) {
        this.deniedListener = deniedListener;
        return this;
    }

    public PermissionHelper setGrantListener(PermissionGrantListener grantListener) {
        this.grantListener = grantListener;
        return this;
    }

    public void request(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            answer(true);
            return;
        }
        int requestCode;
        synchronized (pendingRequests) {
            requestCode = REQUEST_CODE_BASE + nextRequest;
            nextRequest = (nextRequest + 1) % REQUEST_CODE_COUNT;
            pendingRequests.put(requestCode, this);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Answers the request that asked with this code; results of other requests are ignored. An
     * interrupted request (empty results) counts as refused.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper helper;
        synchronized (pendingRequests) {
            helper = pendingRequests.remove(requestCode);
        }
        if (helper != null) {
            helper.onResult(activity, permissions, grantResults);
        }
    }

    private void onResult(Activity activity, String[] asked, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (String permission : permissions) {
            int index = Arrays.asList(asked).indexOf(permission);
            boolean granted;
            if (index >= 0 && index < grantResults.length) {
                granted = grantResults[index] == PackageManager.PERMISSION_GRANTED;
            } else {
                // Not asked because it was granted already, or the request was interrupted.
                granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                denied.add(permission);
                // Refused with "don't ask again": the system would no longer show its dialog.
                if (index >= 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    neverAskAgain = true;
                }
            }
        }
        if (!denied.isEmpty() && showRationale && deniedListener != null) {
            deniedListener.onDenied(new PermissionDeniedListener.PermissionDeniedInfo(denied, neverAskAgain));
        }
        answer(denied.isEmpty());
    }

    private void answer(boolean granted) {
        if (grantListener != null) {
            grantListener.onResult(granted);
        }
    }
}
