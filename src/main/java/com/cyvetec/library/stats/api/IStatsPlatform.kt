/*
 * Contract for a statistics backend: page start and end, custom events and activity resume and
 * pause. SERVICE_ID is the key its implementations are looked up under.
 */
package com.cyvetec.library.stats.api

import android.content.Context

import com.cyvetec.library.base.proguard.IKeep

interface IStatsPlatform : IKeep {
    companion object {
        /**
         * 服务注册Id
         */
        const val SERVICE_ID = "stats_platform"
    }

    fun startPage(pageName: String)

    fun endPage(pageName: String)

    fun trackEvent(context: Context?, eventId: String, map: Map<String, String>?)

    fun onActivityResumed(context: Context)

    fun onActivityPaused(context: Context)
}
