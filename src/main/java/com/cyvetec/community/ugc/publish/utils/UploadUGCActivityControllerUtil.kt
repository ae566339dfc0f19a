/*
 * Singleton that records the simple class name of each activity passed to recordActivity, in call
 * order.
 */
package com.cyvetec.community.ugc.publish.utils

import android.app.Activity

/**
 * 记录页面的类名
 */
class UploadUGCActivityControllerUtil private constructor() {
    companion object {

        /**
         * Held in the companion object, so names are shared by every caller and duplicates are
         * kept.
         */
        private val activityNames = arrayListOf<String>()
        private val pendingNames = arrayListOf<String>()

        val instance: UploadUGCActivityControllerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UploadUGCActivityControllerUtil()
        }
    }

    fun recordActivity(activity: Activity) {
        activity.run {
            activityNames.add(javaClass.simpleName)
        }
    }
}
