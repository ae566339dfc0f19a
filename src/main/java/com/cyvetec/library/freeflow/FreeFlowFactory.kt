/*
 * Treats the free-flow platform as available only when ARouter returns a non-empty route-class map
 * for the freeflow_platform group.
 */
package com.cyvetec.library.freeflow

import com.cyvetec.android.arouter.launcher.ARouter

internal object FreeFlowFactory {

    fun isFreeFlowPlatformAvailable(): Boolean {
        val freeFlowPlatformMap: Map<*, *>? = ARouter.getInstance().getRouteClasses("freeflow_platform")

        return !(freeFlowPlatformMap == null || freeFlowPlatformMap.isEmpty())
    }
}
