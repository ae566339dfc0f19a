/*
 * Reads A/B test group membership from the IAbTestService that ARouter looks up; if no service is
 * found, each check returns false.
 */
package com.cyvetec.comic.business.find.abTest

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.abtest.IAbTestService

object FindAbTest {

    fun isFChaseEnabled(): Boolean
        = ARouter.getInstance().navigation(IAbTestService::class.java)?.isInGroup("s_Fchase") == true

    /**
     * 榜单试验是否生效
     */
    fun isTypeRankEnabled(): Boolean {
        return ARouter.getInstance().navigation(IAbTestService::class.java)?.isInGroup("s_typerank") == true
    }
}
