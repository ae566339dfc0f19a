/*
 * Presents the "more" entry of the hot label module. Bound data is passed to the module holder.
 * refreshMoreLabels follows the allLabel action through the inherited handleNavAction.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.search.view.holder.ISearchHotLabelModuleVH

class SearchHotLabelMoreVHPresent : BaseSearchHomeHotLabelVHPresent(), ISearchHotLabelMoreVHPresent {

    private var moduleVH: ISearchHotLabelModuleVH? = null

    fun setModuleVH(moduleVH: ISearchHotLabelModuleVH?) {
        this.moduleVH = moduleVH
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            moduleVH?.bindHotLabelModule(it)
        }
    }

    override fun refreshMoreLabels() {
        val data = data ?: return
        // Nothing happens when data, allLabel or its action is null.
        val action = data.allLabel?.action
        action?.let {
            handleNavAction(action)
        }
    }

    /**
     * Returns the holder set by the binding helper, or null if the holder was not a
     * SearchHotLabelMoreVH.
     */
    override fun getHotLabelModuleVH(): ISearchHotLabelModuleVH? = moduleVH

    override fun init() {
        super.init()
        SearchHotLabelMoreVHPresent_arch_binding(this)
    }
}
