/*
 * Runtime permission helper keyed by request code. requestPermission maps the code to a
 * permission. It calls back at once when that permission is already granted and otherwise starts
 * the system prompt, whose answer arrives in the activity's onRequestPermissionsResult with the
 * arguments requestPermissionsResult takes.
 */
package com.lorvatro.jn_smartpark.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 运行时权限
 */
public class PermissionUtils {
    // 请求码 6: 扫描蓝牙设备前需要定位权限
    public static final int CODE_ACCESS_FINE_LOCATION = 6;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Only CODE_ACCESS_FINE_LOCATION is known; any other code throws IllegalArgumentException
     * before a permission is checked or asked for.
     */
    private static String getPermission(int requestCode) {
        switch (requestCode) {
            case CODE_ACCESS_FINE_LOCATION:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            default:
                throw new IllegalArgumentException("requestCode " + requestCode);
        }
    }

    // 已有权限直接回调, 否则申请
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
        String permission = getPermission(requestCode);
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            // The grant callback is not called on this path; it can only come from
            // requestPermissionsResult once the user answers.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant permissionGrant) {
        // Only the first result is checked, since one permission is asked per request. An empty
        // array, as when the prompt is cancelled, counts as denied and shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            Toast.makeText(activity, "没有获取到所需权限", Toast.LENGTH_SHORT).show();
        }
    }
}
