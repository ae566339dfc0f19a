package com.belmedex.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限已授予，且对应的 AppOps 未被禁止
 */
public final class StandardChecker {

    public boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            // The runtime grant is checked first, and a denial skips the AppOps query.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // Permissions with no AppOps counterpart pass on the grant check alone.
            if (TextUtils.isEmpty(op)) {
                continue;
            }
            int result = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, context.getPackageName());
            // Any mode other than allowed, including ignored or errored, counts as denied.
            if (result != AppOpsManagerCompat.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }
}
