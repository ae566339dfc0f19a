/*
 * Presents the top hot label entry with two navigations, both through the inherited
 * handleNavAction. refreshTopLabels follows the dailyTop action, and loadMoreTopLabels follows the
 * newTop action. The class does not override onDataBound.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.search.view.holder.ISearchHotLabelModuleVH

class SearchHotLabelTopVHPresent : BaseSearchHomeHotLabelVHPresent(), ISearchHotLabelTopVHPresent {

    private var moduleVH: ISearchHotLabelModuleVH? = null

    fun setModuleVH(moduleVH: ISearchHotLabelModuleVH?) {
        this.moduleVH = moduleVH
    }

    override fun refreshTopLabels() {
        val data = data ?: return
        // Each of these two methods does nothing when data, its section or that section's action
        // is null.
        val action = data.dailyTop?.action
        action?.let {
            handleNavAction(action)
        }
    }

    override fun loadMoreTopLabels() {
        val data = data ?: return
        val action = data.newTop?.action
        action?.let {
            handleNavAction(action)
        }
    }

    /**
     * Returns the holder set during init, or null if the holder was not a SearchHotLabelTopVH.
     */
    override fun getHotLabelModuleVH(): ISearchHotLabelModuleVH? = moduleVH

    override fun init() {
        super.init()
        SearchHotLabelTopVHPresent_arch_binding(this)
    }
}
