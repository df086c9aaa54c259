/*
 * Checks and asks for Android runtime permissions through the support library's compat helpers, so
 * callers can test a whole set at once and trigger the system prompt with a fixed request code.
 */
package tuba.tools.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted; an empty array passes the loop and
                // yields true.
                return false;
            }
        }
        return true;
    }

    /**
     * The answer is not waited for, so one request code serves.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }
}
