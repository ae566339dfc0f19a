/*
 * Dispatches ViewHolder creation and binding to two lists of factory entries. An entry applies to
 * every view type when its viewTypes is empty, and otherwise only to the listed types. Creation
 * returns the first non-null holder from a matching entry, in list order. Binding calls every
 * matching entry, so several binders may act on one holder. Each list is locked on itself while it
 * is walked.
 */
package com.cyvetec.library.arch.rv

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.base.BaseDataProvider

/**
 * Des：ViewHolder注册工厂编排器
 */
class HolderFactoryContainer {
    /** ViewHolder创建工厂数据集合  */
    private val createFactories: MutableList<CreateFactoryData> = mutableListOf()

    /** ViewHolder绑定工厂数据集合  */
    private val bindFactories: MutableList<BindFactoryData> = mutableListOf()

    /**
     * 遍历所有注册的绑定工厂进行数据绑定
     * @param viewHolder viewHolder
     * @param adapter adapter
     * @param position 当前位置
     */
    fun bindHolder(viewHolder: RecyclerView.ViewHolder, adapter: BaseArchAdapter<BaseDataProvider>, position: Int) {
        // The view type is read once per bind and then used to filter every entry.
        val viewType: Int = adapter.getItemViewType(position)
        synchronized(bindFactories) {
            bindFactories.forEach {
                // An empty viewTypes acts as a wildcard; this check and the next one exclude each
                // other, so an entry binds at most once.
                if (it.viewTypes.isEmpty()) {
                    // The !! throws if the adapter returns null for this position.
                    it.bindFactory?.bind(viewHolder, adapter.getItem(position)!!, position)
                }
                if (it.viewTypes.isNotEmpty() && it.viewTypes.contains(viewType)) {
                    it.bindFactory?.bind(viewHolder, adapter.getItem(position)!!, position)
                }
            }
        }
    }

    /**
     * 创建ViewHolder
     * @param container 容器ViewGroup
     * @param viewType ViewType id
     *
     * @return ViewHolder
     */
    fun createHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        synchronized(createFactories) {
            createFactories.forEach {
                // A matching factory that returns null does not end the search; later entries are
                // still tried.
                if (it.viewTypes.isEmpty()) {
                    val holder = it.createFactory?.create(container, viewType)
                    if (holder != null) {
                        return holder
                    }
                }
                if (it.viewTypes.isNotEmpty() && it.viewTypes.contains(viewType)) {
                    val holder = it.createFactory?.create(container, viewType)
                    if (holder != null) {
                        return holder
                    }
                }
            }
        }
        // Reached when no entry produced a holder, including when the list is empty.
        return null
    }


}
