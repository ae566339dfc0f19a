/*
 * Declares the two request kinds a permission option can produce: runtime permissions and the
 * notification permission.
 */
package com.cyvetec.library.permission.option

import com.cyvetec.library.permission.request.INotificationPermissionRequest
import com.cyvetec.library.permission.request.IRuntimePermissionRequest

/**
 * 权限申请配置项
 */
interface IPermissionOption {
    fun runtime(): IRuntimePermissionRequest

    fun notificationPermission(): INotificationPermissionRequest
}
