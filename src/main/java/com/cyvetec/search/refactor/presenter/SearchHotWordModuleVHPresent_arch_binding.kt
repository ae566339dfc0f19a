/*
 * Links a SearchHotWordModuleVHPresent to its holder. The cast yields null unless getHolder() is a
 * SearchHotWordModuleVH.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchHotWordModuleVH

/**
 * SearchHotWordModuleVHPresent绑定辅助类
 *
 */
class SearchHotWordModuleVHPresent_arch_binding(srcPresent: SearchHotWordModuleVHPresent) {
    init {
        srcPresent.setModuleVH(srcPresent.getHolder() as? SearchHotWordModuleVH)
    }
}
