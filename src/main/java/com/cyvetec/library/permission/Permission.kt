/*
 * Defines permission name constants and the groups they belong to, and turns permission strings
 * into localized display names. The array and vararg overloads of transformText flatten their
 * input into one list and pass it to the List overload. That overload walks the list in order and
 * keeps the first copy of each display name.
 */
package com.cyvetec.library.permission

import android.Manifest
import android.content.Context
import android.provider.Settings

/**
 * 应用权限定义
 */
object Permission {
    const val READ_CALENDAR = Manifest.permission.READ_CALENDAR
    const val WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR

    const val CAMERA = Manifest.permission.CAMERA

    const val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
    const val ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION

    const val BODY_SENSORS = Manifest.permission.BODY_SENSORS

    const val RECORD_AUDIO = Manifest.permission.RECORD_AUDIO

    const val READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE
    const val CALL_PHONE = Manifest.permission.CALL_PHONE

    const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
    const val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE


    /**
     * OVERLAY holds a settings action string rather than a Manifest permission, and transformText
     * has no case for it.
     */
    const val OVERLAY = Settings.ACTION_MANAGE_OVERLAY_PERMISSION

    // 权限分组
    object Group {
        /**
         * Only locationPermissions is visible outside Group; the other arrays are private.
         */
        private val calendarPermissions = arrayOf(
            READ_CALENDAR,
            WRITE_CALENDAR
        )

        private val cameraPermissions = arrayOf(
            CAMERA
        )

        val locationPermissions = arrayOf(
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION
        )

        private val sensorsPermissions = arrayOf(
            BODY_SENSORS
        )

        private val microphonePermissions = arrayOf(
            RECORD_AUDIO
        )

        private val phonePermissions = arrayOf(
            READ_PHONE_STATE
        )

        private val storagePermissions = arrayOf(
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * PUSH_NOTIFICATION is a custom string rather than an Android permission. transformText gives
     * it no name, and PermissionTracker uses it as a tracking key.
     */
    const val PUSH_NOTIFICATION =  "cyvetec.permission.PUSH_NOTIFICATION"

    fun transformText(context: Context, vararg groups: Array<String>): List<String> {
        val permissionList = mutableListOf<String>()
        // Arrays are joined in argument order, so duplicates across groups stay in this list and
        // are removed later by display name.
        for (permissionArray in groups) {
            permissionList.addAll(permissionArray.asList())
        }
        return transformText(context, permissionList)
    }

    fun transformText(context: Context, vararg permissions: String): List<String> {
        return transformText(context, permissions.asList())
    }

    fun transformText(context: Context, permissions: List<String>): List<String> {
        val groupList = mutableListOf<String>()
        for (permission in permissions) {
            // Permissions without a case here, such as CALL_PHONE, OVERLAY or PUSH_NOTIFICATION,
            // reach continue and add nothing, so an input made only of those returns an empty
            // list.
            val message = when (permission) {
                READ_CALENDAR,
                WRITE_CALENDAR -> context.getString(R.string.permission_name_calendar)
                CAMERA -> context.getString(R.string.permission_name_camera)
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION -> context.getString(R.string.permission_name_location)
                BODY_SENSORS -> context.getString(R.string.permission_name_sensors)
                RECORD_AUDIO -> context.getString(R.string.permission_name_microphone)
                READ_PHONE_STATE
                    -> context.getString(R.string.permission_name_phone)
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_name_storage)
                else -> continue
            }
            // Deduplication compares display names, so [WRITE_CALENDAR, CAMERA, READ_CALENDAR]
            // yields [calendar, camera] in order of first appearance.
            if (!groupList.contains(message)) {
                groupList.add(message)
            }
        }
        return groupList
    }
}
