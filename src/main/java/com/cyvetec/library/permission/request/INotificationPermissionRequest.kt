package com.cyvetec.library.permission.request

/**
 * 通知权限申请
 */
interface INotificationPermissionRequest : IPermissionRequest {
    /**
     * 当权限被允许时回调
     */
    fun onGranted(callback: () -> Unit): INotificationPermissionRequest

    /**
     * 当权限拒绝时回调
     */
    fun onDenied(callback: () -> Unit): INotificationPermissionRequest

    /**
     * 当权限不足时回调
     */
    fun rationale(callback: (() -> Unit) -> Unit): INotificationPermissionRequest
}
