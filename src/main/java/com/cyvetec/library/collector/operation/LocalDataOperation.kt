/*
 * Answers items from static no-argument methods of the class given by
 * CollectConfigFactory.localDataContainer, where the item's search key must equal a method name.
 * The container is fetched lazily and kept once non-null. The list of declared method names is
 * built on the first containsKey call and never rebuilt. If the container is still null at that
 * first call, the list stays empty and no key ever matches.
 */
package com.cyvetec.library.collector.operation

import android.text.TextUtils

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.CollectConfigFactory
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem

import java.lang.reflect.Modifier

/**
 * @Description 检测当前是否需要本地数据
 */
object LocalDataOperation : Operation {
    private var dataContainer: Class<*>? = null
    private var trackKeyList: MutableList<String>? = null
    private var TAG = LocalDataOperation::class.java.simpleName

    override fun collect(item: CollectItem, input: CollectInput): Any? {
        // 获取本地特征选项数据
        val key: String = item.getSearchKey() ?: ""
        // containsKey counts every declared method, including instance methods. getLocalValue then
        // returns null for a name that matches only an instance method.
        if (containsKey(key)) {
            return getLocalValue(key)
        }
        return null
    }

    private fun dataContainer(): Class<*>? {
        if (dataContainer == null) {
            dataContainer = CollectConfigFactory.localDataContainer
        }
        return dataContainer
    }

    /**
     * 检测当前数据是否存在所以
     */
    private fun containsKey(key: String): Boolean {
        if (trackKeyList == null) {
            trackKeyList = mutableListOf()
            dataContainer()?.let {
                it.declaredMethods.forEach { method ->
                    trackKeyList?.add(method.name)
                }
            }
        }

        return trackKeyList?.contains(key) ?: false
    }

    /**
     * 从本地读取数据
     */
    private fun getLocalValue(key: String): Any? {
        dataContainer()?.let {
            it.declaredMethods.forEach { method ->
                if (TextUtils.equals(method.name, key) && Modifier.isStatic(method.modifiers)) {
                    try {
                        // With a null receiver and no arguments, only a static method taking no
                        // parameters can succeed. The first static method with the name is the
                        // only one tried.
                        return method.invoke(null)
                    } catch (e: NoSuchMethodException) {
                        if (LogUtils.isEnabled) {
                            LogUtils.errorFormat(TAG, e.message)
                        }
                    } catch (e: Exception) {

                    }
                    // Any failure while invoking ends the search with null rather than trying
                    // further overloads.
                    return null
                }
            }
        }
        return null
    }
}
