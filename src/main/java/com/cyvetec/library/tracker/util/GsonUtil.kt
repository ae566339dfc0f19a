package com.cyvetec.library.tracker.util

import com.google.gson.Gson

/**
 * 埋点模块的 json 工具：toJson/fromJson 走应用统一的 Gson 配置，toNormalJson 用不带排除策略的默认 Gson
 */
object GsonUtil {

    /**
     * Default Gson still skips transient fields such as BaseModel.PropertyEvent.
     */
    private val normalGson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = com.cyvetec.library.base.utils.GsonUtil.toJson(obj)

    @JvmStatic
    fun toNormalJson(obj: Any?): String = normalGson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = com.cyvetec.library.base.utils.GsonUtil.fromJson(json, clazz)
}
