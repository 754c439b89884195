// Stand-in for the runtime permission helper library: the permission names its callers ask for.
package permission.core;

import android.Manifest;

/**
 * Names of the runtime permissions the app asks for through {@link PermissionHelper}.
 */
public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
