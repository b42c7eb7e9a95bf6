/*
 * Both public request methods share one private routine that stores the callback and request code
 * in static fields, so only one request is pending at a time and a new call replaces the earlier
 * listener. The screen must forward its result to onRequestPermissionsResult, which matches the
 * stored code, clears it and calls the listener once. showTipsDialog stands apart and is meant for
 * after a denial.
 */
package com.bridalor.ykxtapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for those not yet granted and reports to the listener once the screen
 * hands the answer on through onRequestPermissionsResult. Permissions already granted (or a
 * system before Android 6) report granted at once.
 */
public class MPermissionUtils {

    /**
     * -1 means nothing is pending; it is reset before each callback, so a repeated or late result
     * with the same code is ignored.
     */
    private static int mRequestCode = -1;
    /**
     * Kept statically while the system dialog is open, and overwritten on every request, even one
     * that needs no dialog.
     */
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener callback) {
        requestPermissions(activity, requestCode, permissions, callback);
    }

    public static void requestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                OnPermissionListener callback) {
        requestPermissions(fragment, requestCode, permissions, callback);
    }

    private static void requestPermissions(Object object, int requestCode, String[] permissions,
                                           OnPermissionListener callback) {
        // Only the two public overloads call this, so the object is an Activity or a Fragment; the
        // context serves only the permission check.
        Context context = object instanceof Activity ? (Activity) object : ((Fragment) object).getActivity();
        mOnPermissionListener = callback;
        // Only the missing permissions are asked for: asking for CAMERA and RECORD_AUDIO with
        // CAMERA already granted sends only RECORD_AUDIO, and grantResults then holds one entry.
        List<String> denied = getDeniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            // Clearing the code keeps a result for an earlier, still pending request from reaching
            // this new listener.
            mRequestCode = -1;
            if (mOnPermissionListener != null) {
                mOnPermissionListener.onPermissionGranted();
            }
            return;
        }
        // Stored before the system request so the forwarded result can be matched to it.
        mRequestCode = requestCode;
        String[] asked = denied.toArray(new String[0]);
        if (object instanceof Activity) {
            // A Fragment's own requestPermissions delivers the answer to that Fragment's
            // onRequestPermissionsResult, so whichever screen asked must forward it here.
            ActivityCompat.requestPermissions((Activity) object, asked, requestCode);
        } else {
            ((Fragment) object).requestPermissions(asked, requestCode);
        }
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        // Before Android 6 permissions are granted at install time, so the empty list makes the
        // caller report granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Called from the screen's onRequestPermissionsResult: answers the pending request with that
     * code, granted only when every permission was.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Drops results for other request codes, and any result that arrives when nothing is
        // pending.
        if (mRequestCode == -1 || requestCode != mRequestCode) {
            return;
        }
        // Cleared before the listener runs, so the listener may start a new request.
        mRequestCode = -1;
        if (mOnPermissionListener == null) {
            return;
        }
        // An empty grantResults, which the system gives when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            mOnPermissionListener.onPermissionGranted();
        } else {
            mOnPermissionListener.onPermissionDenied();
        }
    }

    /**
     * Tells the user which permissions the feature needs and offers the app's settings page.
     */
    public static void showTipsDialog(final Context context, String permissionNames) {
        // The negative button only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少" + permissionNames + "权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI selects this app's own details page in the system
                        // settings.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                }).show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
