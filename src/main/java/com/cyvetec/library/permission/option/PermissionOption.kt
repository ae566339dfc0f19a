/*
 * Builds AndPermission-backed permission requests from either a Context or a Fragment, whichever
 * constructor was used. Each call to runtime() or notificationPermission() creates a new request
 * object, so settings made on one request do not carry over to another.
 */
package com.cyvetec.library.permission.option

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.library.permission.andPermission.AndPermissionNotificationRequest
import com.cyvetec.library.permission.andPermission.AndPermissionRuntimeRequest
import com.cyvetec.library.permission.request.INotificationPermissionRequest
import com.cyvetec.library.permission.request.IRuntimePermissionRequest

/**
 * 权限申请配置
 */
class PermissionOption private constructor(private val source: Source) : IPermissionOption {
    /**
     * Exactly one of context and fragment is non-null when built through the public constructors,
     * since the primary constructor is private.
     */
    class Source(val context: Context?, val fragment: Fragment?)

    constructor(context: Context) : this(Source(context, null))

    constructor(fragment: Fragment) : this(Source(null, fragment))

    override fun runtime(): IRuntimePermissionRequest {
        return if (source.context != null) {
            AndPermissionRuntimeRequest(source.context)
        } else {
            AndPermissionRuntimeRequest(source.fragment!!)
        }
    }

    override fun notificationPermission(): INotificationPermissionRequest {
        return if (source.context != null) {
            AndPermissionNotificationRequest(source.context)
        } else {
            AndPermissionNotificationRequest(source.fragment!!)
        }
    }
}
