// Stand-in for the runtime permission helper library: the listener told of a refusal.
package permission.core;

import java.util.Collections;
import java.util.List;

/**
 * Told which permissions the user refused, before the grant listener hears "not granted". It is
 * called only when the request was built with {@code showRationale(true)}.
 */
public interface PermissionDeniedListener {

    void onDenied(PermissionDeniedInfo deniedInfo);

    /**
     * The refused permissions, and whether the user also ticked "don't ask again" for any of
     * them, in which case only the app's settings page can grant them.
     */
    class PermissionDeniedInfo {
        private final List<String> deniedPermissions;
        private final boolean neverAskAgain;

        PermissionDeniedInfo(List<String> deniedPermissions, boolean neverAskAgain) {
            this.deniedPermissions = Collections.unmodifiableList(deniedPermissions);
            this.neverAskAgain = neverAskAgain;
        }

        public List<String> getDeniedPermissions() {
            return deniedPermissions;
        }

        public boolean isNeverAskAgain() {
            return neverAskAgain;
        }
    }
}
