package com.cyvetec.apm

import android.app.Activity
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.storage.kv.PreferencesStorageUtil
import com.dordero.asia.fareast.R

/**
 * Warns the user, at most once a day, when the phone is running out of storage.
 */
class StorageManager private constructor() {

    fun checkStorageAndShowTip(activity: Activity?) {
        if (ActivityUtils.isActivityInvalid(activity) || PreferencesStorageUtil.isStorageNotEnoughTipToday()) {
            return
        }
        if (FileUtils.getAvailableSpace() >= LOW_STORAGE_BYTES) {
            return
        }
        PreferencesStorageUtil.setStorageNotEnoughTipDate()
        ToastManager.show(activity!!.getString(R.string.download_space_no_enough))
    }

    companion object {
        /** Below 100 MB free the phone counts as short of storage. */
        private const val LOW_STORAGE_BYTES = 100L * 1024 * 1024

        @JvmField
        val instance = StorageManager()
    }
}
