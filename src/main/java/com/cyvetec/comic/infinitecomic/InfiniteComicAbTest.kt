/*
 * Answers A/B-test checks by fetching IAbTestService from ARouter on every call, and each check
 * returns false when no service is found. The auto-read key is checked in two ways, as group
 * membership and as feature presence.
 */
package com.cyvetec.comic.infinitecomic

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.abtest.IAbTestService

object InfiniteComicAbTest {

    @JvmStatic
    fun isAutoReadTestEnabled(): Boolean {
        val provider = ARouter.getInstance().navigation(IAbTestService::class.java)
        return provider?.isInGroup("s_NAutoRead") ?: false
    }

    @JvmStatic
    fun isAutoReadTestOn(): Boolean {
        val provider = ARouter.getInstance().navigation(IAbTestService::class.java)
        return provider?.hasFeature("s_NAutoRead") ?: false
    }

    @JvmStatic
    fun isCpostTestEnabled(): Boolean {
        val provider = ARouter.getInstance().navigation(IAbTestService::class.java)
        return provider?.isInGroup("s_Cpost") ?: false
    }
}
