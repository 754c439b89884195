// Stand-in for the runtime permission helper library: the answer to one request.
package permission.core;

/**
 * Told once per request whether every asked permission is granted.
 */
public interface PermissionGrantListener {

    void onResult(boolean granted);
}
