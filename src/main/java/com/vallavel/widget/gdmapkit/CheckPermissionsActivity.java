package com.vallavel.widget.gdmapkit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen that asks for the permissions the map, location and geofence SDK need. While
 * isNeedCheck is set, every onResume requests the missing ones with request code 0. Once none is
 * missing, havaPermissions is set, checking stops and mRequestPermissionsListener hears onSuccess.
 * A subclass handles onRequestPermissionsResult; after a grant the screen resumes and the check
 * here finds nothing missing.
 */
public class CheckPermissionsActivity extends Activity {

    public interface RequestPermissionsListener {
        void onSuccess();
    }

    /**
     * Static, so the caller sets it before starting the screen.
     */
    public static RequestPermissionsListener mRequestPermissionsListener;

    protected boolean isNeedCheck = true;
    protected boolean havaPermissions = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            checkPermissions();
        }
    }

    private void checkPermissions() {
        List<String> needRequest = new ArrayList<String>();
        // 6.0以下安装时已授予全部权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<String>();
            needPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
            // From Android 13 on, storage permissions are always refused to apps that target it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            for (String permission : needPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequest.add(permission);
                }
            }
        }
        if (needRequest.isEmpty()) {
            havaPermissions = true;
            isNeedCheck = false;
            if (mRequestPermissionsListener != null) {
                mRequestPermissionsListener.onSuccess();
            }
        } else {
            requestPermissions(needRequest.toArray(new String[needRequest.size()]), 0);
        }
    }

    /**
     * True only if there is at least one result and every one is granted; an empty array means
     * the request was cancelled.
     */
    protected boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提示缺少权限，可以打开本应用的设置页面
     */
    protected void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Permissions")
                .setMessage("Some permissions the map needs are missing. Grant them in the app settings.")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
