/*
 * Reads the value stored under the s_Shelf key from the A/B test service and exposes one flag each
 * for groups a, b and c.
 */
package com.cyvetec.main.mine

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.abtest.IAbTestService

object MainProfileAbTest {
    /**
     * 获取分组方式
     */
    fun getGroup(): String? = ARouter.getInstance()
        .navigation(IAbTestService::class.java)
        .getValue("s_Shelf")

    /**
     * 默认
     */
    val defaultGroup: Boolean
        get() = !isGroupA && !isGroupB && !isGroupC

    val isGroupA: Boolean
        get() = TextUtils.equals(getGroup(), "a")

    val isGroupB: Boolean
        get() = TextUtils.equals(getGroup(), "b")

    val isGroupC: Boolean
        get() = TextUtils.equals(getGroup(), "c")
}
