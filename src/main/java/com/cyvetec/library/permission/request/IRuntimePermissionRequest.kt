/*
 * Defines a chainable runtime permission request where each setter returns the same request, so
 * callers set permissions and callbacks and then call start() to actually ask. Two
 * defaultDeniedAction forms let callers attach the settings-screen handling, with or without a
 * custom action.
 */
package com.cyvetec.library.permission.request

import android.content.Context

/**
 * 动态权限申请
 * On Granted - 请求的权限允许时回调
 * On Denied - 请求的权限拒绝时回调
 * Rationale - 不给权限时，流程会走到这个环节，会有一个再次申请该权限的入口
 * Start - 调用该方法才会真正申请权限
 */
interface IRuntimePermissionRequest : IPermissionRequest {
    /**
     * 设置权限
     */
    fun permission(vararg permissions: String): IRuntimePermissionRequest

    /**
     * List form of permission, for callers that already hold the names in a collection rather than
     * as separate arguments.
     */
    fun permission(permissions: List<String>): IRuntimePermissionRequest

    /**
     * 当权限被允许时回调
     */
    fun onGranted(action: (List<String>) -> Unit): IRuntimePermissionRequest

    /**
     * 当权限拒绝时回调
     */
    fun onDenied(action: (List<String>) -> Unit): IRuntimePermissionRequest

    /**
     * 当权限不足时回调
     */
    fun rationale(action: (List<String>) -> Unit): IRuntimePermissionRequest

    /**
     * 当请求被拒绝的时候的默认处理方法 当用户第一次申请权限被拒绝，且勾选不再询问时，要求用户去设置界面开启失败的权限
     */
    fun defaultDeniedAction(context: Context, customAction: ((List<String>) -> Unit)?): IRuntimePermissionRequest

    /**
     * 当请求被拒绝的时候的默认处理方法 用户第一次申请权限被拒绝，且勾选不再询问时，要求用户去设置界面开启失败的权限
     */
    fun defaultDeniedAction(context: Context): IRuntimePermissionRequest
}
