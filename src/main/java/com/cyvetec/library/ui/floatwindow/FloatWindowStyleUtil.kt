/*
 * Fills in window layout params for a floating view according to a FloatWindowStyle, changing the
 * passed object and returning that same object.
 */
package com.cyvetec.library.ui.floatwindow

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager

import com.cyvetec.library.ui.floatwindow.style.FloatWindowStyle

object FloatWindowStyleUtil {

    public fun applyStyle(
        context: Context,
        layoutParams: WindowManager.LayoutParams,
        style: FloatWindowStyle
    ): WindowManager.LayoutParams {
        // Only COMMON changes anything; every other style returns the params untouched.
        when (style) {
            FloatWindowStyle.COMMON -> applyCommonStyle(context, layoutParams)
            else -> {}
        }
        return layoutParams
    }

    // picks the overlay window type that the running API level allows
    private fun applyCommonStyle(context: Context, params: WindowManager.LayoutParams) {
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT >= 24) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        } else {
            // Below API 24 the type depends on whether this package holds the overlay permission:
            // granted gives TYPE_PHONE, otherwise TYPE_TOAST. On API 25, for example, TYPE_PHONE
            // is set without any check.
            val packageName = context.packageName
            val permission = "android.permission.SYSTEM_ALERT_WINDOW"
            if (context.packageManager.checkPermission(
                    permission,
                    packageName
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST
            }
        }
        params.gravity = Gravity.START or Gravity.TOP
        params.format = PixelFormat.TRANSLUCENT
        // Assigning rather than or-ing replaces any flags the caller set; a not-focusable window
        // lets key input go to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    }
}
