/*
 * Adapts the AndPermission notification flow to INotificationPermissionRequest. Each constructor
 * resolves a NotifyOption and keeps the request from its permission() call. The rationale, granted
 * and denied handlers are attached to that request, and start() then launches it. Every setter
 * returns this, so the calls can be chained.
 */
package com.cyvetec.library.permission.andPermission

import android.content.Context
import androidx.fragment.app.Fragment
import com.belmedex.permission.AndPermission
import com.belmedex.permission.notify.PermissionRequest
import com.belmedex.permission.notify.option.NotifyOption
import com.cyvetec.library.permission.request.INotificationPermissionRequest

class AndPermissionNotificationRequest : INotificationPermissionRequest {
    private val option: NotifyOption
    private val permissionRequest: PermissionRequest

    constructor(context: Context) : this(AndPermission.with(context).notification())

    constructor(fragment: Fragment) : this(AndPermission.with(fragment).notification())

    constructor(
        option: NotifyOption
    ) {
        this.option = option
        // The request is built once here, so every handler registered later lands on this same
        // object.
        this.permissionRequest = option.permission()
    }

    override fun rationale(rationaleAction: (onContinue: () -> Unit) -> Unit): INotificationPermissionRequest {
        // Hides the library's arguments and executor from the caller; invoking the onContinue
        // lambda runs executor.execute().
        permissionRequest.rationale { _, _, executor ->
            rationaleAction.invoke { executor.execute() }
        }
        return this
    }

    override fun onGranted(onGrantedCallback: () -> Unit): INotificationPermissionRequest {
        permissionRequest.onGranted { onGrantedCallback.invoke() }
        return this
    }

    override fun onDenied(onDeniedCallback: () -> Unit): INotificationPermissionRequest {
        permissionRequest.onDenied { onDeniedCallback.invoke() }
        return this
    }

    override fun start() {
        permissionRequest.start()
    }
}
