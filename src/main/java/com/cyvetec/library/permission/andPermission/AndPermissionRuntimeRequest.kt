/*
 * Wraps an AndPermission runtime request behind IRuntimePermissionRequest. A FixedRuntime option
 * is built from the context or fragment, permission() creates the request, and the later setters
 * attach handlers to it before start() runs it. Granted and denied results are recorded per
 * permission in PermissionTracker and logged before the caller's callback runs.
 * defaultDeniedAction adds a denied handler that tells the user which permissions are missing and,
 * for an Activity, offers a shortcut to the permission settings.
 */
package com.cyvetec.library.permission.andPermission

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.belmedex.permission.AndPermission
import com.belmedex.permission.runtime.FixedRuntime
import com.belmedex.permission.runtime.PermissionRequest
import com.belmedex.permission.runtime.option.RuntimeOption
import com.belmedex.permission.source.SupportFragmentSource
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.permission.Permission
import com.cyvetec.library.permission.PermissionHelper
import com.cyvetec.library.permission.PermissionTracker
import com.cyvetec.library.permission.request.IRuntimePermissionRequest
import com.cyvetec.library.ui.toast.KKToast

class AndPermissionRuntimeRequest : IRuntimePermissionRequest {
    private val runtimeOption: RuntimeOption
    /**
     * Null until permission() is called; rationale, onGranted, onDenied and start all use safe
     * calls, so before that call they do nothing. A second permission() call replaces the request
     * and leaves any earlier handlers on the old one.
     */
    private var permissionRequest: PermissionRequest? = null

    constructor(context: Context) : this(FixedRuntime(AndPermission.getContextSource(context)))

    constructor(fragment: Fragment) : this(FixedRuntime(SupportFragmentSource(fragment)))

    constructor(
        runtimeOption: RuntimeOption
    ) {
        this.runtimeOption = runtimeOption
    }

    override fun permission(vararg permissions: String): IRuntimePermissionRequest {
        permissionRequest = runtimeOption.permission(*permissions)
        return this
    }

    override fun permission(permissions: List<String>): IRuntimePermissionRequest {
        // passed as a single permission group
        permissionRequest = runtimeOption.permission(*permissions.toTypedArray())
        return this
    }

    override fun rationale(rationaleAction: (permissions: List<String>) -> Unit): IRuntimePermissionRequest {
        permissionRequest?.rationale { _, permissions, _ ->
            rationaleAction.invoke(permissions)
        }
        return this
    }

    override fun onGranted(onGrantedCallback: (List<String>) -> Unit): IRuntimePermissionRequest {
        permissionRequest?.onGranted {
            it.forEach { permission ->
                PermissionTracker.trackGrantState(permission)
            }
            // Logs the result of the emptiness check, not the permission names.
            LogUtils.info(TAG, "on permission granted: ${CollectionUtils.isEmpty(it)}")
            onGrantedCallback.invoke(it)
        }
        return this
    }

    override fun onDenied(onDeniedCallback: (List<String>) -> Unit): IRuntimePermissionRequest {
        permissionRequest?.onDenied {
            it.forEach { permission ->
                PermissionTracker.trackDeniedState(permission)
            }
            LogUtils.warn(TAG, "on permission denied: ${CollectionUtils.isEmpty(it)}")
            onDeniedCallback.invoke(it)
        }
        return this
    }

    override fun defaultDeniedAction(context: Context): IRuntimePermissionRequest {
        return defaultDeniedAction(context, null)
    }

    override fun defaultDeniedAction(
        context: Context,
        onDeniedCallback: ((List<String>) -> Unit)?
    ): IRuntimePermissionRequest {
        // Gets the display names from Permission.transformText, joins them with a full-width comma
        // and shows them in a toast. It adds a Snackbar with a settings action only when the
        // context itself is an Activity, then passes the same list to the caller's callback.
        val promptSystemPermission: (List<String>) -> Unit = {
            val permissionNames = Permission.transformText(context, it).joinToString("，") { permission ->
                permission
            }
            showToast("请开启${permissionNames}权限，\n否则无法使用该功能哦~")
            if (context is Activity) {
                // Anchors the Snackbar to the Activity's content view; !! throws if that view is
                // absent.
                Snackbar.make(context.findViewById<View>(android.R.id.content)!!, "请开启${permissionNames}权限", Snackbar.LENGTH_LONG)
                    .setAction("去设置") { PermissionHelper.openPermissionSetting(context) }
                    .show()
            }
            onDeniedCallback?.invoke(it)
        }
        // For an invalid Activity no denied handler is registered, so neither the prompt nor
        // onDeniedCallback will run.
        if (ActivityUtils.isActivityInvalid(context)) {
            return this
        }
        return onDenied {
            promptSystemPermission(it)
        }
    }

    override fun start() {
        permissionRequest?.start()
    }

    private fun showToast(message: String) {
        KKToast.makeTextWithStringAndDuration(message).show()
    }

    private companion object {
        private const val TAG = "AndPermissionRuntimeRequest"
    }

}
