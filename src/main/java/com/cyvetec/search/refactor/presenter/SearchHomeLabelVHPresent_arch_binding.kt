/*
 * Links a SearchHomeLabelVHPresent to its holder. The cast yields null unless getHolder() is a
 * SearchHomeLabelVH.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchHomeLabelVH

/**
 * SearchHomeLabelVHPresent绑定辅助类
 *
 */
class SearchHomeLabelVHPresent_arch_binding(srcPresent: SearchHomeLabelVHPresent) {
    init {
        srcPresent.setLabelVH(srcPresent.getHolder() as? SearchHomeLabelVH)
    }
}
