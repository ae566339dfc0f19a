/*
 * Notifies every OnSearchListener registered with KKServiceLoader that a search started, passing
 * the context and keyword to each.
 */
package com.cyvetec.search.listener

import android.content.Context
import com.cyvetec.library.base.KKServiceLoader

/**
 *
 * 搜索开始监听的管理器
 */
object SearchListenerCaller {

    fun notifyListeners(executeBy: Context?, keyword: String) {
        // A null context means no listener is called at all.
        if (executeBy != null) {
            val typeName: String?
            OnSearchListener::class.let {
                // The interface's qualified name is the lookup key for the registry.
                typeName = it.qualifiedName
            }
            if (typeName != null) {
                val map = KKServiceLoader.getBizClassMap(typeName)
                // Each map key selects one implementation; one that resolves to null is skipped.
                map.entries.forEach {
                    val service = KKServiceLoader.getService<OnSearchListener>(typeName, it.key)
                    service?.onSearch(executeBy, keyword)
                }
            }
        }
    }
}
