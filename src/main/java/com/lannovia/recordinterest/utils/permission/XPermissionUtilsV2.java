/*
 * Uses the same static one-pending-request scheme as XPermissionUtils but splits the result into
 * granted and denied lists. The Activity passes its onRequestPermissionsResult here. State is
 * cleared before any callback, and a result with an unknown request code is ignored.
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
 * 运行时权限申请：全部通过时回调onPermissionGranted()，部分通过时回调onPermissionGranted(已通过的)
 * 和onPermissionDenied(被拒绝的)
 */
public class XPermissionUtilsV2 {

    /**
     * -1 marks no pending request; a caller using -1 as its code would have the result ignored.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // Below Android M, or when everything is already held, onPermissionGranted() fires at once
        // and nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || deniedPermissions.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        // context must be an Activity whenever a permission is missing.
        ActivityCompat.requestPermissions((Activity) context,
                deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (mRequestCode == -1 || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        mRequestCode = -1;
        mOnPermissionListener = null;
        // 请求被取消时结果为空（例如上一个请求还在等待），没有任何权限被授予
        if (listener == null || grantResults.length == 0) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Asking for camera and microphone with only camera allowed calls onPermissionGranted with
        // the camera permission, then onPermissionDenied with the microphone one; if both are
        // refused, only onPermissionDenied runs.
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        if (!granted.isEmpty()) {
            listener.onPermissionGranted(granted.toArray(new String[granted.size()]));
        }
        listener.onPermissionDenied(denied.toArray(new String[denied.size()]));
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionGranted(String[] permissions);

        void onPermissionDenied(String[] permissions);
    }
}
