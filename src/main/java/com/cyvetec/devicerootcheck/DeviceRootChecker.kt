/*
 * Reports whether the device looks rooted, on a background thread, until a stored flag records
 * that a report ran. startCheck queues reportRootState, which checks the flag and runs `which su`.
 * It sends a DeviceRootState event only when the output contains "su", then saves the flag. The
 * check runs only for users in test group 1 or while LogUtils is enabled.
 */
package com.cyvetec.devicerootcheck

import com.cyvetec.app.UserTestGroup
import com.cyvetec.library.base.utils.ExecUtils
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.storage.kv.PreferencesStorageUtil

object DeviceRootChecker {

    fun startCheck() {
        ThreadPoolUtils.execute { reportRootState() }
    }

    private fun reportRootState() {
        if (!isRootCheckNeeded()) {
            return
        }
        // When runCommand yields null, nothing is tracked and the flag stays unset, so the check
        // repeats on a later start.
        ExecUtils.runCommand("which su")?.let { inputStream ->
            val result = IOUtils.readString(inputStream)
            IOUtils.closeQuietly(inputStream)
            if (result.contains("su")) {
                KKTracker.with(null)
                    .eventName("DeviceRootState")
                    .addParam("IsDeviceRooted", true)
                    .toSensor(true)
                    .track()
            }
            // The flag is saved for rooted and unrooted results alike, so an unrooted device is
            // checked once and sends no event.
            PreferencesStorageUtil.setBooleanPref(
                "is_root_state_reported",
                true
            )
        }
    }

    private fun isRootCheckNeeded(): Boolean {
        val def = PreferencesStorageUtil.getBooleanPref(
            "is_root_state_reported",
            false
        )
        if (def) {
            return false
        }
        return UserTestGroup.isInGroup(1) || LogUtils.enabled
    }
}
