/*
 * Thin facade over the BizClassManager singleton for looking up implementation classes and service
 * instances by business type and id.
 */
package com.cyvetec.library.base

import com.cyvetec.library.base.internal.serviceloader.BizClassManager

object KKServiceLoader {
    //获取指定平台的CLass列表
    fun getBizClassMap(bizType: String): MutableMap<String, Class<*>> {
        return BizClassManager.getInstance().getAllBizClassByType(bizType)
    }

    fun <T> getService(bizType: String, id: String): T? {
        return BizClassManager.getInstance().getService(bizType, id)
    }

    fun <T> getServiceByClass(baseType: Class<T>, id: String): T? {
        // Uses the type's canonical name as the business type, so services must be registered
        // under that exact string.
        return BizClassManager.getInstance().getService(baseType.canonicalName, id)
    }

    fun <T> getServiceOrNull(baseType: Class<T>, id: String): T? {
        return BizClassManager.getInstance().getServiceOrNull(baseType.canonicalName, id)
    }
}
