package in.valririx.utils;

import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionChecker {
    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for the named
     * permission.
     */
    public static int checkPermission(AppCompatActivity appCompatActivity, String str) {
        return appCompatActivity.checkSelfPermission(str);
    }
}
