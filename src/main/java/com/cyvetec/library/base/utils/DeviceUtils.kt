/*
 * Decides tablet status from the screen layout size class and passes through boot and update
 * strings from DeviceUtilsNative, giving empty strings whenever its isLoaded check fails.
 */
package com.cyvetec.library.base.utils

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {

    fun isTablet(context: Context): Boolean {
        val screenSize = (context.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK)
        // Large and extra-large size classes both count as tablets.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    val bootInfo: String
        get() = if (DeviceUtilsNative.isLoaded()) DeviceUtilsNative.getBoot() else ""

    val updateInfo: String
        get() = if (DeviceUtilsNative.isLoaded()) DeviceUtilsNative.getUpdate() else ""
}
