package com.belmedex.permission.checker;

import android.content.Context;

import androidx.core.content.PermissionChecker;

/**
 * 以 PermissionChecker 检查，会同时核对运行时授权与 AppOps（含低于 M 的 targetSdk）
 */
public final class StrictChecker {

    public boolean hasPermission(Context context, String... permissions) {
        // A null context counts as denied, and an empty permission list counts as granted.
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            // Any result other than granted fails the whole set.
            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
