/*
 * Links a SearchHotLabelTopVHPresent to its holder. The cast yields null unless getHolder() is a
 * SearchHotLabelTopVH.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchHotLabelTopVH

/**
 * SearchHotLabelTopVHPresent绑定辅助类
 *
 */
class SearchHotLabelTopVHPresent_arch_binding(srcPresent: SearchHotLabelTopVHPresent) {
    init {
        srcPresent.setModuleVH(srcPresent.getHolder() as? SearchHotLabelTopVH)
    }
}
