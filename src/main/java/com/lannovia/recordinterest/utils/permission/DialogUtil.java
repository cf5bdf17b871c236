/*
 * Shows a dialog saying a permission was turned off and naming the app. Its button opens this
 * app's system details settings page so the user can grant the permission there. The context
 * should be an Activity, because it hosts the dialog and starts the settings screen.
 */
package com.lannovia.recordinterest.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class DialogUtil {

    /**
     * 权限被拒绝后提示去设置中开启
     *
     * @param permissionName 如 "存储"、"录音和存储"
     */
    public static void showPermissionManagerDialog(final Context context, String permissionName) {
        new AlertDialog.Builder(context)
                .setTitle("获取" + permissionName + "权限被禁用")
                .setMessage("请在 设置-应用管理-" + getAppName(context) + "-权限管理 (将" + permissionName + "权限打开)")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    private static String getAppName(Context context) {
        // loadLabel gives the manifest label, or the package name when there is none; "" covers a
        // null result.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
