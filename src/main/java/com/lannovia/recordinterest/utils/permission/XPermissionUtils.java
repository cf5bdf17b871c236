/*
 * Runtime permission requests that keep one pending request in static fields. requestPermissions
 * asks only for the permissions not yet held. The hosting Activity must pass its
 * onRequestPermissionsResult into the method of the same name here, so that the saved listener
 * gets its answer. A new request replaces any pending one, so only the latest listener is called.
 */
package com.lannovia.recordinterest.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，结果在Activity的onRequestPermissionsResult中转回这里
 */
public class XPermissionUtils {

    /**
     * -1 means nothing is pending, so a caller that uses -1 as its request code has its result
     * dropped.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        // Below Android M permissions are granted at install, and when nothing is missing there is
        // nothing to ask, so the listener hears at once and no state is saved.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || deniedPermissions.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        // context must be an Activity whenever any permission is missing, since the cast is needed
        // to make the request.
        ActivityCompat.requestPermissions((Activity) context,
                deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (mRequestCode == -1 || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // State is cleared before any callback, so a listener can start another request from
        // inside its callback.
        mRequestCode = -1;
        mOnPermissionListener = null;
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty grantResults, which the platform returns when a request is cancelled, falls
        // into the denied branch with an empty list and alwaysDenied false.
        if (denied.isEmpty() && grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            // 用户勾选了"不再询问"时不再弹出说明
            boolean alwaysDenied = false;
            for (String permission : denied) {
                // After a denial, a missing rationale means the user chose not to be asked again;
                // one such permission is enough to set alwaysDenied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    alwaysDenied = true;
                    break;
                }
            }
            listener.onPermissionDenied(denied.toArray(new String[denied.size()]), alwaysDenied);
        }
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }
}
