/*
 * Looks up an ILocationPlatform by name through ARouter navigation under the location_platform
 * key, defaulting to "gaode"; the cast fails if the lookup yields null or another type.
 */
package com.cyvetec.library.location.api

import com.cyvetec.android.arouter.launcher.ARouter

/**
 * 定位平台方法接口定义操作类
 */
object LocationPlatformFactory {
    /**
     * 默认为高德定位
     */
    fun getDefaultPlatform(): ILocationPlatform {
        return findPlatform("gaode")
    }


    /**
     * 根据名称寻找
     */
    private fun findPlatform(name: String): ILocationPlatform {
        return ARouter.getInstance().navigation("location_platform", name) as ILocationPlatform
    }
}
