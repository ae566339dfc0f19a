/*
 * Links a SearchHotLabelMoreVHPresent to its holder. The cast yields null unless getHolder() is a
 * SearchHotLabelMoreVH.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchHotLabelMoreVH

/**
 * SearchHotLabelMoreVHPresent绑定辅助类
 *
 */
class SearchHotLabelMoreVHPresent_arch_binding(srcPresent: SearchHotLabelMoreVHPresent) {
    init {
        srcPresent.setModuleVH(srcPresent.getHolder() as? SearchHotLabelMoreVH)
    }
}
