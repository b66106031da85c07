/* Stand-in for EasyPermissions 1.x (pub.devrel:easypermissions; the only served version, 3.0.0, is
   AndroidX and does not fit android.support fragments): the app only implements its callbacks. */
package pub.devrel.easypermissions;

import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * Unlike the library, this stub has no hasPermissions or requestPermissions helpers.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
