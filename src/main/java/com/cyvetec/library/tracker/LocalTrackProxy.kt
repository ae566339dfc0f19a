/*
 * Supplies local tracking values by calling static methods on dataContainer whose names match the
 * requested key.
 */
package com.cyvetec.library.tracker

import android.text.TextUtils

import com.cyvetec.library.base.utils.LogUtils

import java.lang.reflect.Modifier

/**
 * 本地埋点代理
 */
object LocalTrackProxy {

    private var TAG = LocalTrackProxy::class.java.simpleName
    private var trackKeyList: MutableList<String>? = null
    var dataContainer: Class<*>? = null

    fun containsKey(key: String): Boolean {
        // Method names are gathered once, on the first call, and the cached list is reused on
        // every later call.
        if (trackKeyList == null) {
            trackKeyList = mutableListOf()
            dataContainer?.apply {
                val methods = declaredMethods
                methods?.forEach {
                    trackKeyList?.add(it.name)
                }
            }

        }
        return trackKeyList?.contains(key) ?: false
    }

    fun getLocalValue(key: String): Any? {
        dataContainer?.apply {
            val methods = declaredMethods
            methods?.forEach {
                //反射调用同名静态方法，只尝试第一个匹配的方法
                if (TextUtils.equals(it.name, key)) {
                    // An instance method with the key's name is skipped, and the search moves on
                    // to the next declared method.
                    if (Modifier.isStatic(it.modifiers)) {
                        try {
                            // This return sits inside an inline forEach, so it exits getLocalValue
                            // itself. A matching method that takes parameters makes invoke throw,
                            // and the catch then yields null.
                            return it.invoke(null)
                        } catch (e: NoSuchMethodException) {
                            if (LogUtils.isEnabled) {
                                LogUtils.errorFormat(TAG, e.message)
                            }
                        } catch (e: Exception) {
                        }
                        return null
                    }
                }
            }
        }
        return null
    }
}
