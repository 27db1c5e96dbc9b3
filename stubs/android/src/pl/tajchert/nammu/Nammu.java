// Stand-in for pl.tajchert.nammu.Nammu (runtime-permission helper, served only from JitPack).
// Only the members the app calls; it hands on to Android's runtime permission API through
// ContextCompat.checkSelfPermission and ActivityCompat.requestPermissions.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class Nammu {
    // Request codes stay in the low 16 bits, which FragmentActivity requires.
    private static final int FIRST_REQUEST_CODE = 0x4E00;
    private static final int REQUEST_CODE_COUNT = 0x100;

    private static final Map<Integer, PermissionCallback> pendingRequests = new HashMap<>();
    private static int nextRequest = 0;
    private static Context context;

    private Nammu() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls permissionGranted at once when the permission is already held; otherwise asks the
     * system and answers from onRequestPermissionsResult, which the activity must forward.
     */
    public static void askForPermission(Activity activity, String permission,
                                        PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (hasPermission(activity, permission)) {
            callback.permissionGranted();
            return;
        }
        int requestCode;
        synchronized (pendingRequests) {
            requestCode = FIRST_REQUEST_CODE + nextRequest;
            nextRequest = (nextRequest + 1) % REQUEST_CODE_COUNT;
            pendingRequests.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Answers the request made with this code, if it was made through askForPermission: granted
     * only when every permission of the request was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PermissionCallback callback;
        synchronized (pendingRequests) {
            callback = pendingRequests.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
