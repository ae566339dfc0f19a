package com.cyvetec.location

import android.Manifest
import com.cyvetec.library.base.Global
import com.cyvetec.library.location.api.LocationConfig
import com.cyvetec.library.location.api.LocationListener
import com.cyvetec.library.location.api.LocationPlatformFactory
import com.cyvetec.library.permission.PermissionHelper

/**
 * 用户定位：业务先用 [setRequestPermission] 声明本次允许定位，之后的 [requestLocation] 在已有定位权限时
 * 通过默认定位平台发起一次定位；每次声明只用一次
 */
class UserLocationManager private constructor() {

    /**
     * Volatile, so a flag set on one thread is seen by requestLocation on another.
     */
    @Volatile
    private var requestPermission = false

    fun setRequestPermission(request: Boolean) {
        requestPermission = request
    }

    fun requestLocation(listener: LocationListener?) {
        if (!requestPermission) {
            return
        }
        // Cleared before the permission check, so one declaration allows at most one attempt, even
        // when no location starts.
        requestPermission = false
        val context = Global.getContext()
        // Only coarse location is checked. Without it the call ends silently and the listener is
        // never called.
        if (!PermissionHelper.simpleCheckPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return
        }
        LocationPlatformFactory.getDefaultPlatform().startLocation(LocationConfig().setListener(listener))
    }

    companion object {
        private val sInstance = UserLocationManager()

        @JvmStatic
        fun getInstance(): UserLocationManager = sInstance
    }
}
