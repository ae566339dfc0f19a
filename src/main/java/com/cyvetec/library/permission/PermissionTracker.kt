/*
 * Reports changes in permission state through PermissionModel tracking. Only READ_PHONE_STATE and
 * PUSH_NOTIFICATION are reported, each under a fixed report name. Each public method maps its
 * input to one of the three state codes and passes it to trackState. trackState drops unmapped
 * permissions and any state equal to the one last cached for that report name.
 */
package com.cyvetec.library.permission

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils

import java.util.concurrent.ConcurrentHashMap

/**
 * 跟踪 permission 状态
 */
object PermissionTracker {
    const val STATE_GRANT = 1
    const val STATE_DENIED = 2
    const val STATE_ALWAYS_DENIED = 3

    /**
     * Keyed by report name, not by permission string, and kept only in memory, so after a restart
     * the first state for a name is reported again.
     */
    private val stateCache = ConcurrentHashMap<String, Int>()

    fun trackGrantState(permission: String) {
        trackState(permission, STATE_GRANT)
    }

    fun trackDeniedState(permission: String) {
        // A denial counts as STATE_ALWAYS_DENIED when the helper, checked with Global's context,
        // says it will not be asked again; otherwise it counts as STATE_DENIED.
        if (PermissionHelper.hasAlwaysDeniedPermission(Global.getContext(), permission)) {
            trackState(permission, STATE_ALWAYS_DENIED)
        } else {
            trackState(permission, STATE_DENIED)
        }
    }

    fun trackNotificationState(granted: Boolean) {
        // Notification state has only two outcomes here, so STATE_ALWAYS_DENIED is never used for
        // it.
        trackState(Permission.PUSH_NOTIFICATION, if (granted) STATE_GRANT else STATE_DENIED)
    }

    private fun trackState(permission: String, state: Int) {
        // 只跟踪有对应上报名称的权限
        val key = when (permission) {
            Permission.READ_PHONE_STATE -> "PermissionReadPhoneState"
            Permission.PUSH_NOTIFICATION -> "PermissionPushNotification"
            else -> null
        }
        if (key == null) {
            if (LogUtils.DEBUG) {
                LogUtils.d("Permission", "Can't Track $permission for state=$state")
            }
            return
        }

        // Example: two trackGrantState(READ_PHONE_STATE) calls in a row send one report; a later
        // denial is sent because 2 differs from the cached 1.
        val curState = stateCache[key]
        if (curState != null && curState == state) {
            if (LogUtils.DEBUG) {
                LogUtils.w("Permission", "prevent track $permission for state=$state")
            }
            return
        }

        if (LogUtils.DEBUG) {
            LogUtils.i("Permission", "Track $permission for state=$state")
        }
        PermissionModel(key).setPermissionState(state).track()
        // The cache is written only after track() returns, so a track() that throws leaves the old
        // state cached.
        stateCache[key] = state
    }

}
