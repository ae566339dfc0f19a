/*
 * Collects the settings for one permission-guide request through chained with* setters, then hands
 * itself to PermissionSettingRouter. Instances come only from create. start routes without a
 * callback, while startWithCallback first stores the tag and callback so the router can register
 * them.
 */
package com.cyvetec.library.permission.guide

import android.content.Context

class PermissionGuideRequest private constructor(val context: Context) {

    /**
     * 请求的权限
     */
    var permission: String? = null

    /**
     * When false, the router skips the confirmation dialog and opens the settings screen directly.
     */
    var showDialog: Boolean = true

    /**
     * 权限获取提醒标题
     */
    var title: String? = null

    /**
     * 权限获取提醒描述
     */
    var message: String? = null

    /**
     * 权限获取提醒取消按钮
     */
    var cancelText: String? = null

    /**
     * 权限获取提醒确认按钮
     */
    var confirmText: String? = null

    /**
     * Set only by startWithCallback; the router compares it with existing listeners' keys to find
     * a callback from the same caller.
     */
    var tag: String? = null
        private set

    var granted: OnPermissionGranted? = null
        private set

    fun withPermission(permission: String?): PermissionGuideRequest {
        this.permission = permission
        return this
    }

    fun withShowDialog(showDialog: Boolean): PermissionGuideRequest {
        this.showDialog = showDialog
        return this
    }

    fun withTitle(title: String?): PermissionGuideRequest {
        this.title = title
        return this
    }

    fun withMessage(message: String?): PermissionGuideRequest {
        this.message = message
        return this
    }

    fun withCancelText(cancelText: String?): PermissionGuideRequest {
        this.cancelText = cancelText
        return this
    }

    fun withConfirmText(confirmText: String?): PermissionGuideRequest {
        this.confirmText = confirmText
        return this
    }

    fun start() {
        PermissionSettingRouter.route(this)
    }

    /**
     * The tag and callback must be stored before routing, because route reads them to fire or park
     * the callback.
     */
    fun startWithCallback(tag: String?, onPermissionGranted: OnPermissionGranted?) {
        this.granted = onPermissionGranted
        this.tag = tag
        PermissionSettingRouter.route(this)
    }

    /**
     * create permission guide request
     *
     * @param context context
     * @return request
     */
    companion object {
        fun create(context: Context): PermissionGuideRequest {
            return PermissionGuideRequest(context)
        }

    }
}
