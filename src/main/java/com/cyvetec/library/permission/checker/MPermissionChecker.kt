/*
 * Checks one permission, choosing the check API by the app's target SDK level.
 */
package com.cyvetec.library.permission.checker

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

object MPermissionChecker: IPermissionChecker {
    override fun hasPermission(context: Context?, permission: String): Boolean {
        // With no context to ask, the permission is reported as granted rather than denied.
        return if (context == null) {
            true
        } else if (context.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            PermissionChecker.checkSelfPermission(context, permission) ==
                PermissionChecker.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
        }
    }

}
