/*
 * Exposes search A/B test switches, each asking the router-resolved IAbTestService whether the
 * user is in a named group, and returning false when no service resolves.
 */
package com.cyvetec.search.abtest

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.abtest.IAbTestService

/**
 *
 * 搜索相关的AB测试
 */
object SearchAbTest {

    /** s_SsearchP1**/
    fun isSearchP1Enabled():Boolean{
        // The group key is passed as-is; a missing service or a null answer yields false.
        return ARouter.getInstance().navigation<IAbTestService>(IAbTestService::class.java)
            ?.isInGroup("s_SsearchP1") ?: false
    }

    /** s_searchnum**/
    fun isSearchNumEnabled():Boolean{
        return ARouter.getInstance().navigation<IAbTestService>(IAbTestService::class.java)
            ?.isInGroup("s_searchnum") ?: false
    }
}
