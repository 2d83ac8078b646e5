/*
 * On Android 6.0 (API 23) and later, finds which of four fixed permissions the activity does not
 * hold yet and asks for all of them in one system request with request code 1024. On older
 * versions check does nothing.
 */
package com.renvanex.platform.executor.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renvanex.ymnsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限提示
 */

public class PermissionUtils {
    private Activity activity;
    /**
     * Collects the permissions found missing, which are then turned into the array for the
     * request.
     */
    private List<String> list = new ArrayList<>();

    public PermissionUtils(Activity activity) {
        this.activity = activity;
        list.clear();
    }

    private String permissions[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_LOGS
    };

    public void check() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }
    }

    private void checkAndRequestPermission() {
        for (String p : permissions) {
            // Each permission is checked one by one, and only those not granted are added.
            if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(p)) {
                Logger.i("调申请权限了" + p);
                list.add(p);
            }
        }
        // Nothing is requested when all four permissions are already granted.
        if (list.size() > 0) {
            String[] ps = new String[list.size()];
            list.toArray(ps);
            activity.requestPermissions(ps, 1024);


        }
    }
}
